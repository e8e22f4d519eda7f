// Stand-in for media3's load-error fallback options: how many locations and tracks there are and how many are excluded.
package fallback

data class FallbackCounts(
    val numberOfLocations: Int,
    val numberOfExcludedLocations: Int,
    val numberOfTracks: Int,
    val numberOfExcludedTracks: Int,
)
