/*
 * Clears the user-deletion progress flag under this object's lock and drops an instance id from
 * SdkEventHandler's shared registry.
 */
package app.inapp.support

import logging.Logger2 as Logger

class SdkInstanceManager {
    fun resetState() {
        Logger.print { "SdkInstanceManager resetState() : " }
        synchronized(this) {
            UserDeletionHandler.inProgress = false
        }
    }

    companion object {
        fun removeInstance(instanceId: String) {
            SdkEventHandler.instanceRegistry.removeInstance(instanceId)
        }
    }
}
