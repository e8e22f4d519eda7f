// Stand-in for Glide's bitmap ResourceTranscoder (renamed): turns a bitmap resource into another resource.
package bitmaptranscode

import app.options.Options
import imageresource.ResourceRef

interface BitmapTranscoder {

    fun transcode(resource: ResourceRef<*>?, options: Options): ResourceRef<*>?
}
