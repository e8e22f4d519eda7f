/*
 * Adds two frequency-capping counts field by field into a new CappingCounts, pairing allCampaigns,
 * sessionStart, screenLoad, customEvent, allTags and anyTags in constructor order.
 */
package app.stats

import app.midavik.CappingCounts

object StatsMergeUtils {

    /** Field-wise sum of two frequency counts. */
    @JvmStatic
    fun sum(first: CappingCounts, second: CappingCounts): CappingCounts = CappingCounts(
        first.allCampaigns + second.allCampaigns,
        first.sessionStart + second.sessionStart,
        first.screenLoad + second.screenLoad,
        first.customEvent + second.customEvent,
        first.allTags + second.allTags,
        first.anyTags + second.anyTags
    )
}
