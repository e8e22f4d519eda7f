package provider

import app.userstate.UserStateNotifier
import core.model.SdkInstance

/**
 * Keeps one user-state notifier per SDK instance, so observers added once hear every later change.
 */
object NotifierProvider {

    private val notifiers = mutableMapOf<String, UserStateNotifier>()

    fun getNotifier(sdkInstance: SdkInstance): UserStateNotifier = synchronized(notifiers) {
        notifiers.getOrPut(sdkInstance.instanceMeta.instanceId) { UserStateNotifier(sdkInstance) }
    }
}
