// Stand-in for media3's DvbParser.
package androidx.media3.extractor.text.dvb

import androidx.media3.extractor.text.SubtitleParser

class DvbParser(val initializationData: List<ByteArray>) : SubtitleParser
