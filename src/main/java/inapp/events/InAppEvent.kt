package inapp.events

import inapp.InAppData
import inapp.model.InAppEventType

/**
 * An in-app event for the app's listeners: what happened and the campaign it happened to.
 */
class InAppEvent(val eventType: InAppEventType, val data: InAppData) {

    override fun toString(): String {
        return "InAppEvent(eventType=$eventType, data=$data)"
    }
}
