/*
 * Buffers in-app delivery statistics in memory, keyed by formatted campaign id and then by a
 * reason string, and flushes them to local storage as one JSON object. The public track and log
 * methods turn a status code or a reason into a reason string and pass it to recordCampaignStat.
 * Several of them also call trackDeliveryStatusUpdate with the same reason and campaign id.
 * recordCampaignStat and sendStats share the campaignStats map and both hold statsLock, so a flush
 * never interleaves with an insert. Stats are buffered only while the remote in-app config enables
 * them, and a flush while disabled discards whatever was buffered.
 */
package app.inapp

import android.content.Context
import app.logging.CampaignLogLambda
import app.logging.InsetsAction
import inapp.CampaignContext
import app.events.DispatchLambda
import properties.AttributeProvider
import core.logger.SdkLogTask
import core.model.SdkInstance
import app.logging.LazySwitchSupplier
import core.time.TimeUtils
import app.functions.ContextUtils
import logging.Logger2.Companion.print as printLog
import inapp.attributes.TestInAppAttributes
import app.inapp.campaign.Campaign
import ui.style.CampaignPayload
import ui.style.StatEntity
import inapp.stats.CampaignStats
import inapp.stats.InAppStatEvent
import inapp.support.InAppSupportLogMessage
import inapp.testinapp.AttributeErrorMessage
import inapp.attributes.TestInAppEventTrackingData
import inapp.tracking.trackDeliveryStatusUpdate
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import session.meta.CampaignDeliveryStatus

class CampaignTracker(val sdkInstance: SdkInstance) {

    /**
     * Maps formatted campaign id to a CampaignStats whose reasons map each reason to its list of
     * InAppStatEvent entries; recording reasons X, X, Y for campaign A yields {A: {X: [e1, e2], Y:
     * [e3]}}.
     */
    private val campaignStats = HashMap<String, CampaignStats>()
    /**
     * Dedicated monitor for campaignStats, held by both recordCampaignStat and sendStats.
     */
    private val statsLock = Any()

    fun logInvalidatedCampaigns(reason: String, campaignList: List<Campaign>) {
        // Checked once up front so a disabled config skips the whole list; recordCampaignStat
        // checks again under the lock.
        if (!isStatsEnabled()) {
            sdkInstance.logger.log(message = DeliveryLogMessage(this, 5))
            return
        }
        // One timestamp is taken for the whole batch, so every campaign invalidated in this call
        // gets the same time.
        val gmtTime = TimeUtils.currentGmtTime()
        campaignList.forEach {
            val context = it.campaignMeta.campaignContext
            // Campaigns without a campaign context are skipped without a log line.
            if (context != null) recordCampaignStat(context, reason, gmtTime)
        }
    }

    /**
     * Reads the flag from the remote config on every call and logs it, so each recorded stat also
     * produces a log line.
     */
    fun isStatsEnabled(): Boolean {
        val enabled = sdkInstance.remoteConfig.inAppConfig.statsEnabled
        sdkInstance.logger.log(message = InsetsAction(this, enabled, 1))
        return enabled
    }

    fun trackCampaignsStatus(campaigns: ArrayList<Campaign>, statusCode: CampaignDeliveryStatus) {
        sdkInstance.logger.log(message = DeliveryLogMessage(this, 2))
        for (campaign in campaigns) {
            sdkInstance.logger.log(message = EvaluationFailureLogMessage(this, campaign, statusCode, 0))
            // A status code missing from the lookup table, or a campaign without a context below,
            // returns from the whole method, so the remaining campaigns in the list are not
            // recorded.
            val message = StatusMessages.byCampaignStatus[statusCode] ?: run {
                sdkInstance.logger.log(message = DeliveryLogMessage(this, 3))
                return
            }
            val context = campaign.campaignMeta.campaignContext ?: run {
                sdkInstance.logger.log(message = DeliveryLogMessage(this, 4))
                return
            }
            recordCampaignStat(context, message)
        }
    }

    fun trackHigherPriorityCampaign(
        campaign: Campaign,
        timestamp: String,
        higherPriorityCampaignIds: List<String>,
        higherPriorityFormattedCampaignIds: List<String>
    ) {
        sdkInstance.logger.log(
            message = CampaignLogLambda(
                this@CampaignTracker,
                campaign,
                higherPriorityCampaignIds,
                21
            )
        )
        // Everything below, including the test in-app event, happens only when the campaign has a
        // context; inside run, this is the CampaignContext.
        campaign.campaignMeta.campaignContext?.run {
            // Only this reason carries extra ids, and it stores the formatted ids while the test
            // event below uses the plain ids.
            recordCampaignStat(
                this,
                "PRT_HIGH_PRT_CMP_AVL",
                timestamp,
                higherPriorityFormattedCampaignIds
            )
            val data = campaign.campaignMeta
            // Only the campaign currently cached as the test campaign also emits a test in-app
            // DELIVERY_FAILURE event.
            if (ComponentRegistry.getInAppCache(sdkInstance).testCampaign?.campaignId == data.campaignId) {
                sdkInstance.logger.log(
                    message = InAppSupportLogMessage(
                        17,
                        data.campaignId,
                        higherPriorityCampaignIds
                    )
                )
                val attributes = TestInAppAttributes()
                attributes.putString("reason", "PRT_HIGH_PRT_CMP_AVL")
                // If adding the cids array fails, the error is logged and the event still goes out
                // with just the reason attribute.
                try {
                    val ids = higherPriorityCampaignIds.map { JsonPrimitive(it) }
                    (attributes.attributeProvider as AttributeProvider).put("cids", JsonArray(ids))
                } catch (t: Throwable) {
                    printLog(1, message = AttributeErrorMessage(attributes, 0))
                }

                val event = TestInAppEventTrackingData(
                    eventName = "DELIVERY_FAILURE",
                    testInAppAttributes = attributes,
                    currentState = getCurrentState(sdkInstance)
                )

                sdkInstance.logger.log(message = DispatchLambda(event, 26))
                // The cache is read again here, so if the test campaign was cleared since the
                // check above, the event is logged and not stored.
                if (ComponentRegistry.getInAppCache(sdkInstance).testCampaign == null) {
                    sdkInstance.logger.log(message = SdkLogTask(16))
                } else ComponentRegistry.getStorageHandler(sdkInstance).onTestInAppEventTriggered(event)
            }
        }
    }

    fun trackPayloadStatus(campaign: CampaignPayload, statusCode: CampaignDeliveryStatus) {
        sdkInstance.logger.log(message = CampaignLogLambda(this, campaign, statusCode, 20))
        // Codes with no entry in the payload table are dropped without a log line or a delivery
        // status update.
        val message = StatusMessages.byPayloadStatus[statusCode] ?: return
        recordCampaignStat(campaign.campaignContext, message)
        trackDeliveryStatusUpdate(sdkInstance, message, campaign.campaignId)
    }

    fun trackEvaluationStatus(campaign: Campaign, statusCode: CampaignDeliveryStatus) {
        sdkInstance.logger.log(message = EvaluationFailureLogMessage(this, campaign, statusCode, 1))
        // Unmapped codes and a missing context both return before the stat or the delivery status
        // update is recorded.
        val message = StatusMessages.byEvaluationStatus[statusCode] ?: return
        val data = campaign.campaignMeta
        val context = data.campaignContext ?: return
        recordCampaignStat(context, message)
        trackDeliveryStatusUpdate(sdkInstance, message, data.campaignId)
    }

    fun recordCampaignStat(
        campaignContext: CampaignContext,
        reason: String,
        timestamp: String = TimeUtils.currentGmtTime(),
        higherPriorityCampaignIds: List<String> = emptyList()
    ) {
        // The enabled check runs inside the lock, so every insert honors the current remote
        // config.
        synchronized(statsLock) {
            if (!isStatsEnabled()) return
            val stats = campaignStats[campaignContext.formattedCampaignId]
            val data = InAppStatEvent(
                timeStamp = timestamp,
                campaignIds = higherPriorityCampaignIds
            )
            // First stat for this campaign: create its entry holding a single reason and stop.
            if (stats == null) {
                val map = mutableMapOf(reason to mutableListOf(data))
                campaignStats[campaignContext.formattedCampaignId] = CampaignStats(map)
                return
            }
            // Otherwise append to the reason's existing list, or start a new list for a new
            // reason; the casts rely on the collections created here being mutable.
            val statData = stats.reasons[reason]
            if (statData == null) {
                (stats.reasons as MutableMap<String, Any>)[reason] = arrayListOf(data)
            } else {
                (statData as MutableList<InAppStatEvent>).add(data)
            }
        }
    }

    fun trackPayloadReason(campaignPayload: CampaignPayload, reason: String) {
        sdkInstance.logger.log(message = CampaignLogLambda(this, campaignPayload, reason, 23))
        // The payload's context is passed straight through, so unlike the Campaign-based methods
        // there is no null check.
        recordCampaignStat(campaignPayload.campaignContext, reason)
        trackDeliveryStatusUpdate(sdkInstance, reason, campaignPayload.campaignId)
    }

    fun sendStats(context: Context) {
        // Holding statsLock for the whole flush keeps recordCampaignStat from adding entries
        // between encoding and clearing.
        synchronized<Unit>(statsLock) {
        try {
            val enabled = isStatsEnabled()
            val stats = campaignStats
            if (!enabled) {
                sdkInstance.logger.log(message = DeliveryLogMessage(this, 6))
                // With stats disabled the buffer is discarded rather than stored.
                stats.clear()
                return
            } else if (stats.isNotEmpty()) {
                // The whole buffer becomes one JSON object whose keys are the formatted campaign
                // ids.
                val statsJson = Json.encodeToJsonElement(
                    MapSerializer(String.serializer(), CampaignStats.serializer()),
                    stats
                ) as JsonObject
                sdkInstance.logger.log(message = LazySwitchSupplier(18, this, statsJson))
                // Stored as a single StatEntity stamped with the current time in millis and a
                // fresh request id.
                if (statsJson.isNotEmpty()) ComponentRegistry.getLocalRepository(context, sdkInstance)
                    .storeStats(StatEntity(-1L, TimeUtils.currentTimeMillis(), ContextUtils.newRequestId(), statsJson))
                stats.clear()
                return
            }
        } catch (e: Throwable) {
            // If encoding or storing throws, clear is never reached, so the buffered stats remain
            // for the next call.
            sdkInstance.logger.log(1, e, message = DeliveryLogMessage(this, 0))
        }
        }
    }

    fun logCampaignReason(
        campaign: Campaign,
        reason: String,
        timestamp: String = TimeUtils.currentGmtTime()
    ) {
        sdkInstance.logger.log(message = CampaignLogLambda(this, campaign, reason, 22))
        // Without a context neither the stat nor the delivery status update is recorded.
        val context = campaign.campaignMeta.campaignContext ?: return
        recordCampaignStat(context, reason, timestamp)
        trackDeliveryStatusUpdate(sdkInstance, reason, campaign.campaignMeta.campaignId)
    }
}
