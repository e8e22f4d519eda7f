// Stand-in for media3's SsaParser.
package androidx.media3.extractor.text.ssa

import androidx.media3.extractor.text.SubtitleParser

class SsaParser(val initializationData: List<ByteArray>?) : SubtitleParser
