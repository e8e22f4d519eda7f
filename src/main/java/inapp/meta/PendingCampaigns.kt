package inapp.meta

import app.inapp.campaign.Campaign
import java.util.Collections

/**
 * Campaigns waiting for an activity to show on; dropped when the in-app state is reset.
 */
class PendingCampaigns {
    val campaigns: MutableList<Campaign> = Collections.synchronizedList(ArrayList())
}
