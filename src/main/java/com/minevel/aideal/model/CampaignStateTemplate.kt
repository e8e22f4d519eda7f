package com.minevel.aideal.model

import com.minevel.aideal.CampaignState

/**
 * How a campaign moves through its states. A FIRST_ state turns into the plain one on the next page
 * view; opening the present reveals the offer.
 */
interface CampaignStateTemplate {
    val initialState: CampaignState

    fun onPageView(state: CampaignState): CampaignState =
        when (state) {
            CampaignState.FIRST_PRESENT -> CampaignState.PRESENT
            CampaignState.FIRST_OFFER -> CampaignState.OFFER
            else -> state
        }

    fun onOpen(state: CampaignState): CampaignState =
        when (state) {
            CampaignState.FIRST_PRESENT, CampaignState.PRESENT -> CampaignState.FIRST_OFFER
            else -> state
        }
}
