/*
 * Builds one of two log lines about a nudge's campaign meta; which constructor is used fixes the
 * variant.
 */
package app.inapp;

import app.config.CampaignMeta;
import util.StringUtils;

import kotlin.jvm.functions.Function0;

public final class NudgeLogMessage implements Function0 {
    public final int variant;
    public final CampaignMeta nudge;

    /**
     * The single-argument form sets variant 1, the default branch that prints the whole meta
     * through its toString.
     */
    public NudgeLogMessage(CampaignMeta campaignMeta) {
        this.variant = 1;
        this.nudge = campaignMeta;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return StringUtils.appendWithString(new StringBuilder("InApp_10.1.0_ConfigurationChangeHandler showInAppOnConfigurationChange() : "), this.nudge.campaignId, " is not supported in current orientation.");
            default:
                return "InApp_10.1.0_Utils removeProcessingAndVisibleNudgeFromCache() : " + this.nudge;
        }
    }

    /**
     * The handler is not stored. This form sets variant 0, the orientation message, which reads
     * the campaign id and so throws on a null meta.
     */
    public NudgeLogMessage(ConfigurationChangeHandler configurationChangeHandler, CampaignMeta campaignMeta) {
        this.variant = 0;
        this.nudge = campaignMeta;
    }
}
