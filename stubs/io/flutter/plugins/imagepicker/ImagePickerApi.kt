// Stand-in for the image picker Flutter plugin's ImagePickerApi: the member the tree calls.
package io.flutter.plugins.imagepicker

interface ImagePickerApi {
    companion object {
        fun g(): Any = Any()
    }
}
