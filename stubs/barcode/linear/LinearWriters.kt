// Stand-ins for the barcode library's one-dimensional writers; the library's encoders are not here.
package barcode.linear

import barcode.BarcodeFormat
import barcode.BarcodeWriter
import java.util.EnumMap
import matrix.BitMatrix

class CodabarWriter(val kind: Int) : BarcodeWriter {
    override fun encodeBarcode(contents: String, format: BarcodeFormat, hints: EnumMap<*, *>?): BitMatrix =
        throw UnsupportedOperationException("No encoder for $format")
}

class CodeWriter(val kind: Int) : BarcodeWriter {
    override fun encodeBarcode(contents: String, format: BarcodeFormat, hints: EnumMap<*, *>?): BitMatrix =
        throw UnsupportedOperationException("No encoder for $format")
}

class EanWriter(val kind: Int) : BarcodeWriter {
    override fun encodeBarcode(contents: String, format: BarcodeFormat, hints: EnumMap<*, *>?): BitMatrix =
        throw UnsupportedOperationException("No encoder for $format")
}

class UpcAWriter : BarcodeWriter {
    override fun encodeBarcode(contents: String, format: BarcodeFormat, hints: EnumMap<*, *>?): BitMatrix =
        throw UnsupportedOperationException("No encoder for $format")
}
