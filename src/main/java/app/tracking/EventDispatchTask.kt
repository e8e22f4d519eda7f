/*
 * Runs one of two pieces of SDK work as a Runnable. Each constructor fixes mode and stores a
 * differently typed map in one shared field. The identifier path passes String-to-String pairs to
 * the storage controller's updateIdentifiers. The campaign path first checks that in-app can be
 * shown, then picks one eligible campaign from the map's keys. It fetches that campaign's payload
 * using the event it maps to, and then schedules it, hands it to the self-handled listener, or
 * shows it. Errors inside each path's try block are logged, not rethrown.
 */
package app.tracking

import android.content.Context
import app.inapp.CampaignFetcher
import app.inapp.ComponentRegistry
import app.inapp.CampaignListenerWrapper
import app.inapp.canShowInApp
import app.inapp.getEligibleCampaignFromList
import app.inapp.isDelayedInApp
import app.inapp.logCurrentInAppState
import app.inapp.notifySelfHandledCallback
import app.sdk.core.StorageHelper
import app.inapp.campaign.Campaign
import core.model.Event
import core.model.SdkInstance
import formatting.AttributeFormatter
import session.meta.TriggerType
import core.time.TimeUtils
import ui.style.EventInfo
import ui.style.SelfHandledCampaignPayload

/**
 * Runs one of two tasks, chosen by [mode]: 0 updates the user identifiers,
 * any other value shows a campaign triggered by a custom event.
 */
internal class EventDispatchTask : Runnable {
    /**
     * Set only by the constructors: 0 for the identifier task, 1 for the campaign task. run treats
     * any non-zero value as the campaign task.
     */
    val mode: Int
    val context: Context
    val sdkInstance: SdkInstance
    /**
     * Holds either identifiers or Campaign-to-Event pairs, and its type arguments are erased, so
     * run casts it back based on mode.
     */
    val map: LinkedHashMap<*, *>

    /**
     * Each key is a candidate campaign, and its value is the event that triggered it, used later
     * to build the payload request.
     */
    constructor(context: Context, sdkInstance: SdkInstance, eligibleTriggeredCampaigns: LinkedHashMap<Campaign, Event>) {
        mode = 1
        this.context = context
        this.sdkInstance = sdkInstance
        map = eligibleTriggeredCampaigns
    }

    /**
     * The parameter order is swapped relative to the campaign constructor. Both map parameters
     * erase to LinkedHashMap on the JVM, so identical orders would give two constructors the same
     * signature.
     */
    constructor(sdkInstance: SdkInstance, context: Context, identifiers: LinkedHashMap<String, String>) {
        mode = 0
        this.sdkInstance = sdkInstance
        this.context = context
        map = identifiers
    }

    override fun run() {
        when (mode) {
            0 -> {
                val controller = StorageHelper.getController(sdkInstance)
                @Suppress("UNCHECKED_CAST")
                val identifiers = map as Map<String, String>
                try {
                    controller.updateIdentifiers(context, identifiers)
                } catch (throwable: Throwable) {
                    controller.sdkInstance.logger.log(1, throwable) { "updateIdentifiers() : " }
                }
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                val eligibleTriggeredCampaigns = map as Map<Campaign, Event>
                // The fetcher supplies the repository, the payload request and the view handler
                // used below.
                val campaignFetcher = CampaignFetcher(context, sdkInstance)
                try {
                    sdkInstance.logger.log { "Eligible campaigns: $eligibleTriggeredCampaigns" }
                    // When in-app can't be shown, the task stops here, and nothing is fetched or
                    // displayed.
                    if (!canShowInApp(context, sdkInstance)) {
                        sdkInstance.logger.log { "In-app is not enabled." }
                    } else {
                        logCurrentInAppState(context, sdkInstance)
                        // The stored global state feeds the eligibility check, together with the
                        // candidate list.
                        val globalState = campaignFetcher.repository.localRepository.getGlobalState()
                        // The keys keep the LinkedHashMap's insertion order, so the candidates are
                        // listed in the order they were added.
                        val campaigns = eligibleTriggeredCampaigns.keys.toList()
                        val triggerType = TriggerType.CUSTOM_EVENT
                        // Picks at most one campaign, and null means no candidate passed.
                        val campaign = getEligibleCampaignFromList(context, sdkInstance, globalState, campaigns, triggerType)
                        if (campaign == null) {
                            sdkInstance.logger.log { "No campaign selected." }
                        } else {
                            sdkInstance.logger.log { "Selected campaign: $campaign" }
                            // The returned campaign is used as the key, so the event is found only
                            // if it equals one of the map's keys.
                            val event = eligibleTriggeredCampaigns[campaign]
                            if (event == null) {
                                sdkInstance.logger.log(1) { "Event for the selected campaign not found." }
                            } else {
                                val eventName = event.name
                                val attributes = AttributeFormatter.transformAttributes(event.attributes)
                                val timestamp = TimeUtils.currentGmtTime()
                                // The event name, its formatted attributes and the current GMT
                                // time go into the EventInfo sent with the payload request.
                                val payload = campaignFetcher.fetchPayload(campaign, EventInfo(attributes, eventName, timestamp))
                                if (payload == null) {
                                    sdkInstance.logger.log(1) { "Payload for the selected campaign is null." }
                                } else {
                                    val listener = ComponentRegistry.getInAppCache(sdkInstance).selfHandledListener
                                    // The listener is wrapped only when one is registered;
                                    // otherwise a null holder is passed on.
                                    val listenerHolder = if (listener != null) CampaignListenerWrapper(listener) else null
                                    // The delayed check comes first, so a delayed campaign is
                                    // scheduled even if its template is SELF_HANDLED.
                                    if (isDelayedInApp(campaign)) {
                                        sdkInstance.logger.log { "Passing campaign to the in-app controller." }
                                        ComponentRegistry.getController(sdkInstance).scheduleCampaignShow(context, campaign, payload, listenerHolder, triggerType)
                                    } else if (payload.templateType == "SELF_HANDLED") {
                                        sdkInstance.logger.log { "Campaign is self handled." }
                                        // This assumes every SELF_HANDLED payload is a
                                        // SelfHandledCampaignPayload. Otherwise the cast throws and the
                                        // catch below logs it.
                                        notifySelfHandledCallback(sdkInstance, payload as SelfHandledCampaignPayload, campaign, listenerHolder)
                                    } else {
                                        sdkInstance.logger.log { "Showing campaign." }
                                        // Every other campaign is rendered right away with the
                                        // CUSTOM_EVENT trigger type.
                                        campaignFetcher.controller.viewHandler.showCampaign(context, campaign, payload, triggerType)
                                    }
                                }
                            }
                        }
                    }
                } catch (throwable: Throwable) {
                    // Catches any Throwable from the campaign path, including a failed payload
                    // cast, so the task ends with a log line.
                    sdkInstance.logger.log(1, throwable) { "Showing triggered campaign failed." }
                }
            }
        }
    }
}
