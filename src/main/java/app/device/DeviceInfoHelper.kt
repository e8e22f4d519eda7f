package app.device

import android.os.Build

/**
 * The device's make and model as Build reports them.
 */
object DeviceInfoHelper {

    fun load(): Map<String, String> = mapOf(
        "manufacturer" to Build.MANUFACTURER,
        "model" to Build.MODEL,
    )
}
