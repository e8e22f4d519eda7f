// Stand-in for media3's Tx3gParser.
package androidx.media3.extractor.text.tx3g

import androidx.media3.extractor.text.SubtitleParser

class Tx3gParser(val initializationData: List<ByteArray>) : SubtitleParser
