// Stand-in for media3's TtmlParser.
package androidx.media3.extractor.text.ttml

import androidx.media3.extractor.text.SubtitleParser

class TtmlParser() : SubtitleParser
