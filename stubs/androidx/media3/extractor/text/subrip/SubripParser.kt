// Stand-in for media3's SubripParser.
package androidx.media3.extractor.text.subrip

import androidx.media3.extractor.text.SubtitleParser

class SubripParser() : SubtitleParser
