package core.state

import core.model.SdkInstance

/**
 * Per-instance state kept in the component cache; while the SDK is turned off for the user, or a
 * user deletion is in progress, the instance is disabled and no data point is written.
 */
class SdkStatus(val sdkInstance: SdkInstance) {
    @Volatile
    var isDisabled: Boolean = false
}
