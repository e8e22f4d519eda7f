/*
 * Starts in FIRST_OFFER, which the next page view turns into OFFER.
 */
package com.minevel.aideal.model

import com.minevel.aideal.CampaignState

// The offer straight away
class OneStepTemplate : CampaignStateTemplate {
    override val initialState: CampaignState = CampaignState.FIRST_OFFER
}
