package app.userstate

import app.logging2.EventObserver

/**
 * Observer registered on the [UserStateNotifier].
 */
interface UserStateObserver : EventObserver {
    fun onStateChanged(data: UserStateData)
}
