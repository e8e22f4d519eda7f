package app.inapp.campaign

/**
 * How often one campaign may show: a maxShowCount of 0 or less means no limit, minimumDelay is the
 * least time between two shows. The two MidaVik flags decide whether the frequency capping
 * settings apply to this campaign.
 */
class FrequencyControl(
    @JvmField val ignoreGlobalDelay: Boolean,
    @JvmField val maxShowCount: Long,
    @JvmField val minimumDelay: Long,
    @JvmField val ignoreMidaVik: Boolean,
    @JvmField val skipFrequencyEvaluation: Boolean
) {

    override fun toString(): String {
        return "FrequencyControl(ignoreGlobalDelay=$ignoreGlobalDelay, maxShowCount=$maxShowCount, " +
            "minimumDelay=$minimumDelay, ignoreMidaVik=$ignoreMidaVik, skipFrequencyEvaluation=$skipFrequencyEvaluation)"
    }
}
