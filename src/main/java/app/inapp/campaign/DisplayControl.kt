package app.inapp.campaign

import rules.DisplayRules

/**
 * Where a campaign may show and how long after its trigger, in seconds; a delay of -1 shows it
 * at once.
 */
class DisplayControl(@JvmField val rules: DisplayRules, val delay: Long) {

    override fun toString(): String {
        return "DisplayControl(rules=$rules, delay=$delay)"
    }
}
