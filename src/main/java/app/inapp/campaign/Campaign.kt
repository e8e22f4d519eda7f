package app.inapp.campaign

import campaign.CampaignCounters

/**
 * A stored in-app campaign: the meta the server sent with the counters kept on the device. A
 * deletion time in the past marks a campaign to be dropped on the next sync.
 */
class Campaign(
    @JvmField val campaignType: String,
    @JvmField val status: String,
    @JvmField val deletionTime: Long,
    @JvmField val campaignMeta: CampaignMeta,
    @JvmField val counters: CampaignCounters
) {

    override fun toString(): String {
        return "Campaign(campaignType='$campaignType', status='$status', deletionTime=$deletionTime, campaignMeta=$campaignMeta, counters=$counters)"
    }
}
