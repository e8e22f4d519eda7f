package app.imagecompress

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/**
 * One compression call from Dart: its arguments, and the result it is answered through once.
 */
class ImageCompressRequest(val call: MethodCall, result: MethodChannel.Result?) : ResultReplier(result)
