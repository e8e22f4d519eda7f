package app.inapp

import android.content.Context
import app.inapp.campaign.Campaign
import app.tasks2.SdkUtils
import core.model.SdkInstance
import inapp.attributes.CurrentState
import session.meta.TriggerType
import ui.style.CampaignPayload

/**
 * In-app checks shared by the tasks that show, sync and track campaigns.
 */
object InAppUtils {

    /** The current screen and contexts, as test in-app events report them. */
    @JvmStatic
    internal fun getTestInAppMeta(sdkInstance: SdkInstance): CurrentState = getCurrentState(sdkInstance)

    @JvmStatic
    fun isInAppEnabled(context: Context, sdkInstance: SdkInstance): Boolean = isModuleEnabled(context, sdkInstance)

    /** True when the SDK is enabled for the account and the in-app module with it. */
    @JvmStatic
    fun isAccountInitialised(context: Context, sdkInstance: SdkInstance): Boolean {
        if (!SdkUtils.isSdkEnabled(sdkInstance)) {
            sdkInstance.logger.log { "InAppUtils isAccountInitialised(): SDK disabled" }
            return false
        }
        return isModuleEnabled(context, sdkInstance)
    }

    @JvmStatic
    fun isCampaignEligible(
        context: Context,
        sdkInstance: SdkInstance,
        campaign: Campaign,
        payload: CampaignPayload,
        triggerType: TriggerType
    ): Boolean = isCampaignEligibleForDisplay(context, sdkInstance, campaign, payload, triggerType)

    /** Starts a meta sync when none has gone through yet on this install. */
    @JvmStatic
    fun syncMetaIfRequired(context: Context, sdkInstance: SdkInstance) {
        val lastSyncTime = ComponentRegistry.getLocalRepository(context, sdkInstance).lastSyncTime
        if (lastSyncTime == 0L) {
            sdkInstance.logger.log { "InAppUtils syncMetaIfRequired(): meta never synced, syncing" }
            ComponentRegistry.getController(sdkInstance).fetchInAppMeta(context)
        }
    }
}
