package usage

import app.usage.FeaturesUsageTracker

/**
 * Log text of the features usage tracker; [kind] 5 is the error text of adding usage info.
 */
class TrackerMessage(
    val tracker: FeaturesUsageTracker,
    val kind: Int
) : () -> Any {

    override fun invoke(): Any = when (kind) {
        5 -> "Core_FeaturesUsageTracker addUsageInfo() : "
        else -> "Core_FeaturesUsageTracker : "
    }
}
