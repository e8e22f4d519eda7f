// Stand-in for the Firebase Messaging Flutter plugin's merged runnable (obfuscated): kind 6 hands a link the app was opened with to the click tracker, kind 15 a test in-app's self-handled data to the app's callback.
package io.flutter.plugins.firebase.messaging

import android.content.Context
import campaigns.brilebex.BrileBexClickTracker
import inapp.SelfHandledCallback
import intentdata.IntentMetaData
import model.SelfHandledCampaignData

class f_2(
    @JvmField val owner: Any?,
    @JvmField val callback: Any?,
    @JvmField val data: Any?,
    @JvmField val kind: Int
) : Runnable {

    override fun run() {
        when (kind) {
            6 -> (owner as BrileBexClickTracker).processIntent(callback as Context, data as IntentMetaData)
            15 -> (callback as SelfHandledCallback).onSuccess(data as SelfHandledCampaignData?)
        }
    }
}
