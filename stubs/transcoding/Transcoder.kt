// Stand-ins for Glide's ResourceTranscoder and its GIF transcoder (renamed).
package transcoding

import app.options.Options
import imageresource.ResourceRef

interface Transcoder {

    fun transcode(resource: ResourceRef<*>, options: Options): ResourceRef<*>?
}

interface GifTranscoder {

    fun transcode(resource: ResourceRef<*>, options: Options): ResourceRef<*>?
}
