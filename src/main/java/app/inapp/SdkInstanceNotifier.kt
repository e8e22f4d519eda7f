/*
 * Wraps Observable so one call marks it changed and pushes the SdkInstance to observers.
 */
package app.inapp

import core.model.SdkInstance
import java.util.Observable

internal class SdkInstanceNotifier : Observable() {
    fun notifyInstanceChanged(sdkInstance: SdkInstance) {
        setChanged()
        notifyObservers(sdkInstance)
    }
}
