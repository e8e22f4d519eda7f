// Stand-in for media3's Format: the sample MIME type and the codec initialization data.
package androidx.media3.common

class Format(
    @JvmField val sampleMimeType: String?,
    @JvmField val initializationData: List<ByteArray> = emptyList()
)
