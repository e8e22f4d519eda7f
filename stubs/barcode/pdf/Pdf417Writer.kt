// Stand-in for the barcode library's PDF417 writer: hands on to the served zxing encoder.
package barcode.pdf

import barcode.BarcodeWriter
import barcode.encodeWithZxing
import com.google.zxing.BarcodeFormat
import com.google.zxing.common.BitMatrix
import java.util.EnumMap

class Pdf417Writer : BarcodeWriter {
    override fun encodeBarcode(contents: String, format: BarcodeFormat, hints: EnumMap<*, *>?): BitMatrix =
        encodeWithZxing(contents, format, hints)
}
