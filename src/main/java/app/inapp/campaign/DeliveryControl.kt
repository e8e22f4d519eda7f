package app.inapp.campaign

/**
 * The campaign's priority among eligible campaigns (higher first) and its own frequency rules.
 */
class DeliveryControl(@JvmField val priority: Long, val frequencyControl: FrequencyControl) {

    override fun toString(): String {
        return "DeliveryControl(priority=$priority, frequencyControl=$frequencyControl)"
    }
}
