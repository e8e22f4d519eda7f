// Stand-in for media3's SubtitleParser and its Factory.
package androidx.media3.extractor.text

import androidx.media3.common.Format

interface SubtitleParser {

    interface Factory {
        fun supportsFormat(format: Format): Boolean

        fun getCueReplacementBehavior(format: Format): Int

        fun create(format: Format): SubtitleParser
    }
}
