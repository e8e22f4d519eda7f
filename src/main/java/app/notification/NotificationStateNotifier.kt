package app.notification

import app.logging2.EventObserver
import app.logging2.EventTaskResult
import core.model.SdkInstance
import notifier.CampaignData

/**
 * The notification state notifier of one SDK instance; observers added once hear every later
 * change.
 */
class NotificationStateNotifier private constructor(sdkInstance: SdkInstance) :
    CampaignData(sdkInstance, "Core_NotificationStateNotifier") {

    /**
     * Only a NotificationStateObserver may reach this method; any other type throws
     * ClassCastException.
     */
    override fun notifyObserver(observer: EventObserver, data: EventTaskResult) {
        (observer as NotificationStateObserver).onNotificationStateChanged(data)
    }

    companion object {
        private val notifiers = mutableMapOf<String, NotificationStateNotifier>()

        @JvmStatic
        fun getInstance(sdkInstance: SdkInstance): NotificationStateNotifier = synchronized(notifiers) {
            notifiers.getOrPut(sdkInstance.instanceMeta.instanceId) { NotificationStateNotifier(sdkInstance) }
        }
    }
}

/**
 * Observer registered on the [NotificationStateNotifier].
 */
interface NotificationStateObserver : EventObserver {
    fun onNotificationStateChanged(data: EventTaskResult)
}
