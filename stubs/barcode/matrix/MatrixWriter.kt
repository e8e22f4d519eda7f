// Stand-in for the barcode library's two-dimensional (QR, Aztec) writers: hands on to the served zxing encoder.
package barcode.matrix

import barcode.BarcodeWriter
import barcode.encodeWithZxing
import com.google.zxing.BarcodeFormat
import com.google.zxing.common.BitMatrix
import java.util.EnumMap

class MatrixWriter(val kind: Int) : BarcodeWriter {
    override fun encodeBarcode(contents: String, format: BarcodeFormat, hints: EnumMap<*, *>?): BitMatrix =
        encodeWithZxing(contents, format, hints)
}
