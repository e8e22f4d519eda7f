package app.inapp

import java.util.concurrent.ScheduledFuture
import ui.style.CampaignPayload

/**
 * A delayed in-app waiting to be shown: its payload and the future of the scheduled show, which
 * cancelling the campaign cancels.
 */
internal class ScheduledCampaign(
    @JvmField val payload: CampaignPayload,
    @JvmField val future: ScheduledFuture<*>
)
