/*
 * Fetches an instance's in-app meta from the server and stores it. sync first checks that the
 * repository is enabled. fetchAndStoreMeta then builds the request, decodes the response into
 * campaigns and stores them, and on success the cache, last sync time and triggered-campaign
 * handler are updated. The two volatile flags record the outcome: isSynced needs both, and clear
 * resets them. Each outcome sets isSyncCompleted before either flushing pending callbacks with
 * onFailure or replaying pending actions with onSuccess.
 */
package app.inapp

import analytics.core.AttributeUtils
import android.content.Context
import app.functions.ContextUtils
import app.inapp.campaign.Campaign
import app.inapp2.DeviceRequest
import app.inapp2.InAppMeta
import app.inapp2.InAppMetaPayload
import app.inapp2.InAppMetaResponse
import app.logging.JsonUtils
import campaign.CampaignCounters
import campaign.TriggerCampaignData
import campaignutil.CampaignMapper
import core.model.ResultSuccess
import core.model.UserSessionAttributes
import inapp.logs.InAppRepository
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import org.json.JSONObject
import sessionprovider.SessionManagerProvider
import app.userstate.UserStateData
import core.model.SdkInstance
import ui.style.AnimationTrigger

/**
 * Keeps the in-app meta sync state of one instance. Until a sync has completed successfully the
 * controller holds back what it is asked to show, and replays it once the sync succeeds.
 */
internal class MetaSyncManager(private val sdkInstance: SdkInstance) {

    @Volatile
    var isSyncCompleted = false
        private set

    @Volatile
    var isSyncSuccessful = false
        private set

    fun isSynced(): Boolean = isSyncCompleted && isSyncSuccessful

    /** The campaigns of the last fetched meta that carry a trigger, with their trigger JSON. */
    private val triggerCampaigns = ArrayList<TriggerCampaignData>()

    fun clear() {
        sdkInstance.logger.log { "MetaSyncManager resetMetaSyncStatus() : Reset InApp Meta sync status" }
        isSyncCompleted = false
        isSyncSuccessful = false
    }

    fun sync(
        context: Context,
        syncType: AnimationTrigger,
        userState: UserStateData?,
        onSuccess: () -> Unit,
        onFailure: () -> Unit,
    ) {
        sdkInstance.logger.log { "MetaSyncManager syncMeta() : will try syncing meta, syncType: $syncType, userState: $userState" }
        // Taken before the try, so the catch can also flush its pending callbacks.
        val controller = ComponentRegistry.getController(sdkInstance)
        try {
            val repository = ComponentRegistry.getLocalRepository(context, sdkInstance)
            if (!repository.isEnabled()) {
                sdkInstance.logger.log { "MetaSyncManager syncMeta() : Account or SDK Disabled." }
                // Flags are set before the flush, so code reading them during it sees a completed
                // sync that did not succeed.
                isSyncSuccessful = false
                isSyncCompleted = true
                controller.flushPendingCallbacks()
                onFailure()
                return
            }
            if (!fetchAndStoreMeta(context, repository)) {
                sdkInstance.logger.log { "MetaSyncManager syncMeta() : Meta Sync API Failed" }
                isSyncSuccessful = false
                isSyncCompleted = true
                controller.flushPendingCallbacks()
                onFailure()
                return
            }
            // On success the cache is refreshed from the stored meta first. Then the last sync
            // time is set, which syncMetaIfRequired checks against zero. Last, the triggered
            // handler gets the trigger campaigns fetchAndStoreMeta just collected.
            ComponentRegistry.getInAppCache(sdkInstance).updateCache(repository)
            repository.updateLastSyncTime()
            ComponentRegistry.getTriggeredHandler(context, sdkInstance).onMetaSynced(triggerCampaigns)
            isSyncSuccessful = true
            isSyncCompleted = true
            // The flags are already true when pending actions replay, so the replay sees the
            // instance as synced. An exception from the replay or from onSuccess lands in the
            // catch, which marks the sync failed and also calls onFailure.
            controller.processPendingActions(context)
            onSuccess()
        } catch (t: Throwable) {
            sdkInstance.logger.log(1, t) { "MetaSyncManager syncMeta() : " }
            isSyncSuccessful = false
            isSyncCompleted = true
            controller.flushPendingCallbacks()
            onFailure()
        }
    }

    /** Fetches the meta and keeps its campaigns; false when the server could not be read. */
    private fun fetchAndStoreMeta(context: Context, repository: InAppRepository): Boolean {
        val localRepository = repository.localRepository
        // With no session, its id and start time go as null.
        val session = SessionManagerProvider.getInstance(context, sdkInstance).session
        val identifiers = AttributeUtils.buildInstanceInfo(context, sdkInstance)
        // A stored test campaign id goes into the payload as a campaign_id object; without one,
        // that part is null.
        val testCampaignId = localRepository.campaignId
        val payload = InAppMetaPayload(
            localRepository.queryParams.toJson(),
            testCampaignId?.let { JsonObject(mapOf("campaign_id" to JsonPrimitive(it))) },
            UserSessionAttributes(session?.sessionId, session?.startTime),
            identifiers
        )
        val request = DeviceRequest(localRepository.baseRequest(), ContextUtils.getDeviceType(context), false, payload)
        val result = repository.fetchMeta(request)
        // A failed fetch returns before triggerCampaigns is cleared and before storeMeta, so the
        // previous trigger campaigns and stored meta are left as they were.
        if (result !is ResultSuccess) return false
        // A response that doesn't decode throws, and sync's catch treats it as a failed sync.
        val response = JsonUtils.instance.decodeFromString(InAppMetaResponse.serializer(), result.data as String)
        val campaigns = ArrayList<Campaign>()
        val campaignMetas = HashMap<String, String>()
        triggerCampaigns.clear()
        for (element in response.campaigns) {
            try {
                // Each element is parsed twice from its text, once for the meta and once for the
                // trigger. One that fails is logged and skipped while the others are kept. A
                // trigger campaign with expiry_time 90 gets 90000 in its TriggerCampaignData.
                val meta = CampaignMapper.campaignMetaFromJson(JSONObject(element.toString()))
                val trigger = JSONObject(element.toString()).optJSONObject("trigger")
                // A campaign with a trigger is "smart": it is shown only when its trigger path succeeds.
                campaigns.add(
                    Campaign(
                        if (trigger == null) "general" else "smart", "ACTIVE", meta.expiryTime, meta,
                        CampaignCounters(0, 0, false)
                    )
                )
                // Raw JSON is kept by campaign id, so a repeated id keeps the later element here
                // while campaigns holds both.
                campaignMetas[meta.campaignId] = element.toString()
                // expiry_time is in seconds; the trigger evaluator keeps milliseconds.
                if (trigger != null) triggerCampaigns.add(TriggerCampaignData(meta.campaignId, trigger, meta.expiryTime * 1000))
            } catch (t: Throwable) {
                sdkInstance.logger.log(1, t) { "MetaSyncManager syncMeta() : could not read campaign $element" }
            }
        }
        sdkInstance.logger.log { "MetaSyncManager syncMeta() : campaigns: ${campaignMetas.keys}" }
        repository.storeMeta(
            InAppMeta(campaigns, response.syncInterval, response.globalDelay, response.frequencyCappingSettings),
            campaignMetas
        )
        // The capping settings also go to the in-app cache, beside the copy stored with the meta.
        ComponentRegistry.getInAppCache(sdkInstance).midaVikSettings = response.frequencyCappingSettings
        return true
    }
}
