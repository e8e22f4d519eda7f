// Stand-in for Glide's InputStreamRewinder and ParcelFileDescriptorRewinder (obfuscated, merged).
package com.bumptech.glide.load.data

import android.os.ParcelFileDescriptor
import android.system.Os
import android.system.OsConstants
import bufferpool.BufferPool
import imageio.RecyclableStream
import java.io.InputStream

class i_2 {

    /** The buffered stream of the stream form. */
    @JvmField
    val b: Any?

    private val descriptor: ParcelFileDescriptor?

    constructor(stream: InputStream, pool: BufferPool) {
        b = RecyclableStream(stream, pool)
        descriptor = null
    }

    constructor(descriptor: ParcelFileDescriptor) {
        b = null
        this.descriptor = descriptor
    }

    /** The descriptor, seeked back to its start. */
    fun c(): ParcelFileDescriptor {
        val parcelFileDescriptor = descriptor!!
        Os.lseek(parcelFileDescriptor.fileDescriptor, 0, OsConstants.SEEK_SET)
        return parcelFileDescriptor
    }
}
