/*
 * Notifier that passes the name Core_UserStateNotifier to CampaignData and hands each event to an
 * observer's onStateChanged. Observers or data of other types fail with ClassCastException.
 */
package app.userstate

import app.logging2.EventObserver
import app.logging2.EventTaskResult
import app.media.ThreadSafeHolder
import core.model.SdkInstance
import notifier.CampaignData

class UserStateNotifier(val sdkInstance: SdkInstance) : CampaignData(sdkInstance, "Core_UserStateNotifier") {
    override fun notifyObserver(observer: app.logging2.EventObserver, data: app.logging2.EventTaskResult) {
        (observer as UserStateObserver).onStateChanged(data as UserStateData)
    }

    companion object {
        val defaultLogger = ThreadSafeHolder(15)
    }
}
