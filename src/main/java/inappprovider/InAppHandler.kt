package inappprovider

import android.content.Context
import core.model.Event
import core.model.SdkInstance

/** What the core asks of the in-app module's handler. */
interface InAppHandler {

    /** A tracked event, for the campaigns it may trigger. */
    fun onEventTracked(context: Context, sdkInstance: SdkInstance, event: Event)
}
