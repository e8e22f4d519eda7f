// Stand-ins for emoji2's font request loading internals: the background loader's context, the font request loader with its executor, and the callback that hands the loaded metadata on.
package fontloading

import android.content.Context
import androidx.emoji2.text.EmojiCompat
import androidx.emoji2.text.MetadataRepo
import java.util.concurrent.ThreadPoolExecutor

class FontMetadataLoader(@JvmField val context: Context)

class FontRequestLoader : EmojiCompat.MetadataRepoLoader {

    @JvmField
    val lock = Any()

    @JvmField
    var executor: ThreadPoolExecutor? = null

    override fun load(loaderCallback: EmojiCompat.MetadataRepoLoaderCallback) {
        loaderCallback.onFailed(RuntimeException("EmojiCompat font provider not available on this device."))
    }
}

class LoadCallbackBridge(
    private val callback: EmojiCompat.MetadataRepoLoaderCallback,
    private val executor: ThreadPoolExecutor
) : EmojiCompat.MetadataRepoLoaderCallback() {

    override fun onLoaded(metadataRepo: MetadataRepo) {
        try {
            callback.onLoaded(metadataRepo)
        } finally {
            executor.shutdown()
        }
    }

    override fun onFailed(throwable: Throwable?) {
        try {
            callback.onFailed(throwable)
        } finally {
            executor.shutdown()
        }
    }
}
