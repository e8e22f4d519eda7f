package update

import android.media.MediaMetadataRetriever

/** Points a metadata retriever at its source. */
interface UpdateListener {
    fun setRetrieverSource(retriever: MediaMetadataRetriever, descriptor: Any)
}
