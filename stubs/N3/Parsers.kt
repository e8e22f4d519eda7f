// Stand-in for media3's obfuscated subtitle parsers: l_2 the WebVTT parser, n_2 the PGS (kind) and VobSub (initialization data) parsers; l_2 is also a local broadcast record (intent b, receivers c).
package N3

import androidx.media3.extractor.text.SubtitleParser

class l_2(val kind: Int) : SubtitleParser {
    @JvmField var b: Any? = null
    @JvmField var c: Any? = null
}

class n_2 private constructor(val kind: Int, val initializationData: List<ByteArray>?) : SubtitleParser {
    constructor(kind: Int) : this(kind, null)

    constructor(initializationData: List<ByteArray>) : this(0, initializationData)
}
