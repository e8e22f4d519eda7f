/*
 * Holds tracking opt-out settings, all four of them required. It merges the given activity names
 * with a default set into an ordered set without duplicates, and that set is left out of
 * serialization.
 */
package config

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer

@Serializable
data class TrackingOptOutConfig(
    val isCarrierTrackingEnabled: Boolean,
    val isDeviceAttributeTrackingEnabled: Boolean,
    val optOutActivities: List<String>,
    val screenNameTrackingConfig: ScreenNameTrackingConfig
) {

    @Transient
    val optOutActivitySet: LinkedHashSet<String> = linkedSetOf()

    /**
     * This runs after the set has been initialised as empty. Supplied names come before the
     * defaults, and a name that is in both appears once.
     */
    init {
        optOutActivitySet.addAll(optOutActivities.toSet())
        optOutActivitySet.addAll(DefaultOptOutActivitySet.activities)
    }

    companion object {
        // Element serializers by index; only the activity list needs one
        val serializers: Array<KSerializer<*>?> = arrayOf(null, null, ListSerializer(String.serializer()), null)
    }
}
