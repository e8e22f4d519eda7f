package app.permission

import analyticsevent.ChannelType

/**
 * Outcome of a permission request: the channel it was asked for and whether it was granted.
 */
class PermissionResult(val channelType: ChannelType, val isGranted: Boolean) {

    override fun toString(): String {
        return "PermissionResult(channelType=$channelType, isGranted=$isGranted)"
    }
}
