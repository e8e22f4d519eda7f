// Stand-in for the Firebase Messaging Flutter plugin's merged runnable (obfuscated): kind 15 hands a test in-app's self-handled data to the app's callback.
package io.flutter.plugins.firebase.messaging

import inapp.SelfHandledCallback
import model.SelfHandledCampaignData

class f_2(
    @JvmField val owner: Any?,
    @JvmField val callback: Any?,
    @JvmField val data: Any?,
    @JvmField val kind: Int
) : Runnable {

    override fun run() {
        if (kind == 15) {
            (callback as SelfHandledCallback).onSuccess(data as SelfHandledCampaignData?)
        }
    }
}
