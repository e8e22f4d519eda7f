// Stand-in for media3's obfuscated RendererCapabilities: f packs the format, adaptive, tunneling and decoder support flags.
package N1

object a_2 {
    @JvmStatic
    fun f(formatSupport: Int, adaptiveSupport: Int, tunnelingSupport: Int, decoderSupport: Int): Int =
        formatSupport or adaptiveSupport or tunnelingSupport or decoderSupport
}
