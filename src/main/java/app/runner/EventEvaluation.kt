package app.runner

import campaign.EnrichedEvent
import core.model.Event

/**
 * Evaluates a tracked event against the handler module's campaigns, as the primary event of some
 * and a secondary event of others. Before the module's paths are loaded the event is kept as
 * pending and replayed later. Campaigns whose path the event completes are reported to the module.
 */
fun evaluateEvent(handler: CampaignHandler, event: Event) {
    val sdkInstance = handler.sdkInstance
    try {
        sdkInstance.logger.log(message = CampaignEventLog(handler, event, 0))
        if (!handler.repository.isEvaluationPathAvailable(handler.module)) {
            sdkInstance.logger.log(message = CampaignHandlerLog(handler, 0))
            handler.repository.addPendingEvent(handler.module, event)
            return
        }
        val enrichedEvent = EnrichedEvent(event.name, event.attributes)
        val primaryResult = handler.e(event, enrichedEvent)
        val secondaryResult = handler.f(enrichedEvent)
        val eligibleCampaigns = LinkedHashMap<String, Event>().apply {
            putAll(primaryResult.first)
            putAll(secondaryResult.first)
        }
        if (eligibleCampaigns.isNotEmpty()) {
            sdkInstance.logger.log(message = CampaignResultLog(handler, eligibleCampaigns, 0))
            handler.repository.onCampaignEvaluationSuccess(handler.module, eligibleCampaigns)
        }
        val partiallyMatched = LinkedHashMap<String, EnrichedEvent>().apply {
            putAll(primaryResult.second)
            putAll(secondaryResult.second)
        }
        if (partiallyMatched.isNotEmpty()) {
            sdkInstance.logger.log(message = CampaignResultLog(handler, partiallyMatched, 1))
        }
        sdkInstance.logger.log(message = CampaignEventLog(handler, event, 1))
    } catch (t: Throwable) {
        sdkInstance.logger.log(1, t, message = CampaignHandlerLog(handler, 1))
    }
}
