package compresslog

/**
 * Whether the image compression prints the stack trace of a failed compression; set from Dart.
 */
object CompressLog {
    @JvmStatic
    var showLog = false
}
