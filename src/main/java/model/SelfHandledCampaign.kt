package model

import rules.DisplayRules

/**
 * A self-handled campaign as the app gets it: the payload to render itself, the seconds after which
 * it is dismissed and the campaign's display rules.
 */
class SelfHandledCampaign(val payload: String, val dismissInterval: Long, val displayRules: DisplayRules) {

    override fun toString(): String {
        return "SelfHandledCampaign(payload='$payload', dismissInterval=$dismissInterval, displayRules=$displayRules)"
    }
}
