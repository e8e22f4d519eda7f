package factory

import android.media.MediaExtractor

/** Points a media extractor at its source. */
interface CampaignEvaluator {
    fun setDataSource(extractor: MediaExtractor, descriptor: Any)
}
