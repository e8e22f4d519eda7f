// Stand-in for the barcode library's two-dimensional (QR, Aztec) writers; the library's encoders are not here.
package barcode.matrix

import barcode.BarcodeFormat
import barcode.BarcodeWriter
import java.util.EnumMap
import matrix.BitMatrix

class MatrixWriter(val kind: Int) : BarcodeWriter {
    override fun encodeBarcode(contents: String, format: BarcodeFormat, hints: EnumMap<*, *>?): BitMatrix =
        throw UnsupportedOperationException("No encoder for $format")
}
