package app.inapp

import app.config.CampaignMeta
import core.model.SdkInstance
import session.meta.LifecycleEvent

/**
 * Hands out the in-app module of one SDK instance: the view handler that shows and dismisses its
 * in-apps, and the notice of their lifecycle to the registered listeners.
 */
internal object InAppTaskHandler {

    fun getModuleInstance(sdkInstance: SdkInstance): ModuleInstance = ModuleInstance(sdkInstance)

    class ModuleInstance(val sdkInstance: SdkInstance) {

        val controller: ViewHandler
            get() = ComponentRegistry.getController(sdkInstance).viewHandler

        /** Tells the lifecycle listeners of the instance that the in-app of [campaignMeta] was shown or closed. */
        fun onInAppEvent(campaignMeta: CampaignMeta, lifecycleEvent: LifecycleEvent) {
            ComponentRegistry.getController(sdkInstance).showInAppForConfig(campaignMeta, lifecycleEvent)
        }
    }
}
