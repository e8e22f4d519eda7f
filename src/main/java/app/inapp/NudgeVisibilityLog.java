/*
 * Captures five visibility and eligibility flags from a nudge check on one Campaign and renders
 * them as a single log line on invoke(). The flags are copied at construction, so the line shows
 * the values the caller passed, even if the state behind them changes before logging.
 */
package app.inapp;

import app.inapp.campaign.Campaign;
import kotlin.jvm.functions.Function0;

public final class NudgeVisibilityLog implements Function0 {
    public final Campaign campaign;
    public final boolean campaignProcessing;
    public final boolean campaignVisible;
    public final boolean eligible;
    public final boolean nudgePositionProcessing;
    public final boolean nudgePositionVisible;
    public final CampaignFetcher viewBuilder;

    /**
     * Argument order matters: the five booleans are positional and share one type, so swapping two
     * would mislabel them in the output without any error.
     */
    public NudgeVisibilityLog(CampaignFetcher campaignFetcher, Campaign campaign, boolean nudgePositionVisible, boolean nudgePositionProcessing, boolean campaignVisible, boolean campaignProcessing, boolean eligible) {
        this.viewBuilder = campaignFetcher;
        this.campaign = campaign;
        this.nudgePositionVisible = nudgePositionVisible;
        this.nudgePositionProcessing = nudgePositionProcessing;
        this.campaignVisible = campaignVisible;
        this.campaignProcessing = campaignProcessing;
        this.eligible = eligible;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        this.viewBuilder.getClass();
        StringBuilder sb = new StringBuilder("InApp_10.1.0_ViewBuilder showNudgeInApp() :  ");
        // Throws NullPointerException if viewBuilder, campaign or campaign.campaignMeta is null.
        // Each flag prints as true or false after its label.
        sb.append(this.campaign.campaignMeta.campaignId);
        sb.append(" isNudgePositionVisible: ");
        sb.append(this.nudgePositionVisible);
        sb.append(" isNudgePositionProcessing: ");
        sb.append(this.nudgePositionProcessing);
        sb.append(" isCampaignVisible: ");
        sb.append(this.campaignVisible);
        sb.append(", isCampaignProcessing: ");
        sb.append(this.campaignProcessing);
        sb.append("  is eligible? ");
        sb.append(this.eligible);
        return sb.toString();
    }
}
