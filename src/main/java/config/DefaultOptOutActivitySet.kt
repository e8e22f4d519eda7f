package config

/**
 * Activities never tracked, added to every TrackingOptOutConfig's opt-out set.
 */
object DefaultOptOutActivitySet {
    val activities: Set<String> = emptySet()
}
