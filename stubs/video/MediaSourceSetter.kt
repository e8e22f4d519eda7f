// Stand-in for a media library's setter of an extractor's and a retriever's data source (renamed).
package video

import android.media.MediaExtractor
import android.media.MediaMetadataRetriever

interface MediaSourceSetter {
    fun setExtractorSource(extractor: MediaExtractor, o: Any?)

    fun setRetrieverSource(retriever: MediaMetadataRetriever, o: Any?)
}
