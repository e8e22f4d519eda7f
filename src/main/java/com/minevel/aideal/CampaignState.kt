/*
 * The campaign states; the cache reports NONE when no known state is stored.
 */
package com.minevel.aideal

enum class CampaignState {
    NONE,
    FIRST_PRESENT,
    PRESENT,
    FIRST_OFFER,
    OFFER
}
