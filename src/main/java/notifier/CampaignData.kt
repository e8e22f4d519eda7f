/*
 * Keeps a set of observers per SDK instance and delivers each result to them in turn on the
 * caller's thread. Subclasses decide how one observer receives a result, and failures are logged
 * under tag.
 */
package notifier

import app.logging2.EventObserver
import app.logging2.EventTaskResult
import core.model.SdkInstance
import java.util.concurrent.CopyOnWriteArraySet

/**
 * Base of the per-instance notifiers: keeps the observers and hands each result to every one of
 * them on the calling thread.
 */
abstract class CampaignData(private val sdkInstance: SdkInstance, @JvmField val tag: String) {

    /**
     * Adding the same observer twice keeps one entry, and iteration runs over a snapshot, so adds
     * during a notify don't disturb it.
     */
    private val observers = CopyOnWriteArraySet<EventObserver>()

    fun addObserver(observer: EventObserver) {
        try {
            sdkInstance.logger.log { "$tag addObserver(): " }
            observers.add(observer)
        } catch (t: Throwable) {
            sdkInstance.logger.log(1, t) { "$tag addObserver() : " }
        }
    }

    fun notifyObservers(data: EventTaskResult) {
        try {
            sdkInstance.logger.log { "$tag notifyObservers() : Notifying observers - $data" }
            // A throw from one observer ends the loop in the catch below, so later observers miss
            // that result.
            for (observer in observers) {
                notifyObserver(observer, data)
            }
        } catch (t: Throwable) {
            sdkInstance.logger.log(1, t) { "$tag notifyObservers() : " }
        }
    }

    abstract fun notifyObserver(observer: EventObserver, data: EventTaskResult)
}
