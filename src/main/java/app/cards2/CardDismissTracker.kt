package app.cards2

import android.content.Context
import cards.model.Card
import events.EventTracker
import app.sdk.core.InstanceRegistry
import app.jobs.Job
import core.model.SdkInstance
import app.tasks2.DeferredTask

/**
 * Tracks card dismissal events.
 *
 * Sends analytics events when cards are dismissed by the user.
 */
internal object CardDismissTracker {
    /**
     * @param context Android context
     * @param sdkInstance SDK instance whose app id selects the tracking instance
     * @param card Card that was dismissed
     */
    fun trackCardDismissed(context: Context, sdkInstance: SdkInstance, card: Card) {
        val eventProps = CardSyncManager(2)
        EventTracker.addCardAttributes(card, eventProps)
        val instanceId = sdkInstance.instanceMeta.instanceId
        // Tracking is handed to the registered instance's task manager. Without a registered
        // instance for the app id, the dismissal goes unreported and nothing is thrown.
        InstanceRegistry.getInstance(instanceId)?.let { instance ->
            instance.taskHandler.submit(
                Job(
                    "TRACK_EVENT",
                    false,
                    DeferredTask(
                        3,
                        instance,
                        context,
                        "MOE_CARD_DISMISSED",
                        eventProps
                    )
                )
            )
        }
    }
}
