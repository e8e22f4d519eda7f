// Stand-in for media3's track selection as far as exclusion goes: its track count and which tracks are excluded until when.
package selection

class ExclusionList(private val excludeUntilMs: LongArray) {

    fun length(): Int = excludeUntilMs.size

    fun isExcluded(index: Int, nowMs: Long): Boolean = excludeUntilMs[index] > nowMs
}
