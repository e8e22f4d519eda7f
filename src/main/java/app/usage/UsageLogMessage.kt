package app.usage

import app.pushbase.log.PushTrackingState

/**
 * Log text of the features usage tracking at initialisation; [kind] 0 starts it, any other kind
 * is the error text.
 */
class UsageLogMessage(
    val owner: PushTrackingState,
    val kind: Int
) : () -> Any {

    override fun invoke(): Any = when (kind) {
        0 -> "Core_SdkInitialiser initialiseInstance() : Tracking initialisation config source"
        else -> "Core_SdkInitialiser initialiseInstance() : "
    }
}
