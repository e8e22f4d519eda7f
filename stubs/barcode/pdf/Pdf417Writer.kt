// Stand-in for the barcode library's PDF417 writer; the library's encoder is not here.
package barcode.pdf

import barcode.BarcodeFormat
import barcode.BarcodeWriter
import java.util.EnumMap
import matrix.BitMatrix

class Pdf417Writer : BarcodeWriter {
    override fun encodeBarcode(contents: String, format: BarcodeFormat, hints: EnumMap<*, *>?): BitMatrix =
        throw UnsupportedOperationException("No encoder for $format")
}
