package campaigndata

import rules.DisplayRules

/**
 * A self-handled campaign: the payload the app draws itself, its dismiss interval and display rules.
 */
class SelfHandledPayload(val payload: String, val dismissInterval: Long, val displayRule: DisplayRules) {

    override fun toString(): String {
        return "SelfHandledPayload(payload='$payload', dismissInterval=$dismissInterval, displayRule=$displayRule)"
    }
}
