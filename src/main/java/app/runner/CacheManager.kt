package app.runner

import core.model.SdkInstance
import sdk.events.SdkEvent
import sdk.events.SdkEventData
import sdk.events.SdkEventHandler

/**
 * Observes an instance's SDK state for the trigger evaluator: when the instance is
 * de-initialised, the evaluator is de-initialised on the instance's task handler.
 */
class CacheManager(val sdkInstance: SdkInstance) : SdkEventHandler {

    override fun handle(data: SdkEventData) {
        try {
            sdkInstance.logger.log(message = StateObserverLog(this, 0))
            if (data.event == SdkEvent.SDK_DE_INITIALISED) {
                sdkInstance.taskHandler.submitRunnable(StateObserverRunnable(this, 0))
            }
        } catch (t: Throwable) {
            sdkInstance.logger.log(1, t, message = StateObserverLog(this, 1))
        }
    }

    companion object {

        /**
         * Drops the instance's in-memory campaign caches; the stored paths stay.
         */
        @JvmStatic
        fun deInitialise(observer: CacheManager) {
            try {
                observer.sdkInstance.logger.log(message = StateObserverLog(observer, 2))
                CacheFactory.repositoryCache.remove(observer.sdkInstance.instanceMeta.instanceId)
            } catch (t: Throwable) {
                observer.sdkInstance.logger.log(1, t, message = StateObserverLog(observer, 3))
            }
        }
    }
}
