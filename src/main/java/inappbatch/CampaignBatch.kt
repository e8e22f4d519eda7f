package inappbatch

import app.inapp.campaign.Campaign

/**
 * Campaigns the server could not process, handed back in one batch.
 */
class CampaignBatch(val campaigns: List<Campaign>)
