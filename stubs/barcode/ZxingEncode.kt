// Shared by the barcode writer stand-ins: encodes through the served zxing library, its hints taken by name.
package barcode

import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType as ZxingHint
import com.google.zxing.MultiFormatWriter
import com.google.zxing.common.BitMatrix

internal fun encodeWithZxing(contents: String, format: BarcodeFormat, hints: Map<*, *>?): BitMatrix {
    val zxingHints = hints?.entries?.associate { ZxingHint.valueOf((it.key as Enum<*>).name) to it.value }
    return MultiFormatWriter().encode(contents, format, 0, 0, zxingHints)
}
