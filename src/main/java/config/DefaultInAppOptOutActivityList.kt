package config

/**
 * The opt-out list an InAppConfig gets when none is configured.
 */
object DefaultInAppOptOutActivityList {
    val activities: List<String> = emptyList()
}
