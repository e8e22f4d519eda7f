/*
 * Holds in-app opt-out settings. On construction it merges the given activity names and a default
 * set into an ordered set without duplicates, and that set is not serialized.
 */
package config

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer

@Serializable
data class InAppConfig(
    val optOutActivities: List<String> = DefaultInAppOptOutActivityList.activities,
    val isShowInAppInNewActivityEnabled: Boolean = false
) {

    @Transient
    val optOutActivitySet: LinkedHashSet<String> = linkedSetOf()
    /**
     * Supplied names go in first, so they keep their order ahead of the defaults; names that
     * appear twice are kept once.
     */
    init {
        optOutActivitySet.addAll(optOutActivities.toSet())
        optOutActivitySet.addAll(DefaultInAppOptOutActivitySet.activities)
    }

    companion object {
        // Element serializers by index; only the activity list needs one
        val serializers: Array<KSerializer<*>?> = arrayOf(ListSerializer(String.serializer()), null)
    }
}
