// Stand-ins for the barcode library's one-dimensional writers: each hands on to the served zxing encoder for the format asked.
package barcode.linear

import barcode.BarcodeWriter
import barcode.encodeWithZxing
import com.google.zxing.BarcodeFormat
import com.google.zxing.common.BitMatrix
import java.util.EnumMap

class CodabarWriter(val kind: Int) : BarcodeWriter {
    override fun encodeBarcode(contents: String, format: BarcodeFormat, hints: EnumMap<*, *>?): BitMatrix =
        encodeWithZxing(contents, format, hints)
}

class CodeWriter(val kind: Int) : BarcodeWriter {
    override fun encodeBarcode(contents: String, format: BarcodeFormat, hints: EnumMap<*, *>?): BitMatrix =
        encodeWithZxing(contents, format, hints)
}

class EanWriter(val kind: Int) : BarcodeWriter {
    override fun encodeBarcode(contents: String, format: BarcodeFormat, hints: EnumMap<*, *>?): BitMatrix =
        encodeWithZxing(contents, format, hints)
}

class UpcAWriter : BarcodeWriter {
    override fun encodeBarcode(contents: String, format: BarcodeFormat, hints: EnumMap<*, *>?): BitMatrix =
        encodeWithZxing(contents, format, hints)
}
