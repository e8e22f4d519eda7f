// Stand-in for media3's obfuscated MP4 WebVTT subtitle parser.
package B

import androidx.media3.extractor.text.SubtitleParser

class h_2(val kind: Int) : SubtitleParser
