package scanner

import android.content.Context
import io.flutter.plugin.common.MethodChannel

/**
 * Holds the reply of a pending image analysis until the barcodes or an error are delivered to it.
 */
class DeliveryLogger(val context: Context) {
    var pendingResult: MethodChannel.Result? = null
}
