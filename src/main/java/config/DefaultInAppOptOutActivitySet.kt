package config

/**
 * Activities where in-apps are never shown, added to every InAppConfig's opt-out set.
 */
object DefaultInAppOptOutActivitySet {
    val activities: Set<String> = emptySet()
}
