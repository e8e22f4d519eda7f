// Stand-ins for media3's obfuscated Format (q_2: its sample MIME type n) and MimeTypes (H_2: k tells an image type).
package G1

class q_2(@JvmField val n: String?)

object H_2 {
    @JvmStatic
    fun k(mimeType: String?): Boolean = mimeType != null && mimeType.substringBefore('/') == "image"
}
