// Stand-ins for Glide's BitmapResource and RecyclableBufferedInputStream (renamed).
package imageio

import android.graphics.Bitmap
import bitmappool.PooledBitmaps
import bufferpool.BufferPool
import imageresource.ResourceRef
import java.io.BufferedInputStream
import java.io.InputStream

class BitmapResourceRef(private val bitmap: Bitmap, val pool: PooledBitmaps) : ResourceRef<Bitmap> {

    override fun get(): Bitmap = bitmap

    companion object {

        /** Null for a null bitmap. */
        @JvmStatic
        fun obtain(bitmap: Bitmap?, pool: PooledBitmaps): BitmapResourceRef? =
            if (bitmap == null) null else BitmapResourceRef(bitmap, pool)
    }
}

/** Marked at the start, so reset() goes back to the first byte. */
class RecyclableStream(input: InputStream, val pool: BufferPool) : BufferedInputStream(input) {

    init {
        mark(5 * 1024 * 1024)
    }

    fun release() {}
}
