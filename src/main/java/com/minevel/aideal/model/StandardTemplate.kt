package com.minevel.aideal.model

import com.minevel.aideal.CampaignState

// A present first; the offer once the present is opened
class StandardTemplate : CampaignStateTemplate {
    override val initialState: CampaignState = CampaignState.FIRST_PRESENT
}
