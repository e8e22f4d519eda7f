/*
 * Gives, on demand, one of two configuration-change log lines about a campaign meta, picked by
 * variant.
 */
package app.inapp;

import app.inapp.campaign.CampaignMeta;

import kotlin.jvm.functions.Function0;

public final class NudgeConfigLogMessage implements Function0 {
    public final int variant;
    public final CampaignMeta campaign;
    public final ConfigurationChangeHandler handler;

    public NudgeConfigLogMessage(ConfigurationChangeHandler configurationChangeHandler, CampaignMeta campaignMeta, int i) {
        this.variant = i;
        this.handler = configurationChangeHandler;
        this.campaign = campaignMeta;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Variant 0 prints only the campaign id, and any other value prints the whole meta through
        // its toString. Either way, a null handler throws NullPointerException before any text is
        // built.
        switch (this.variant) {
            case 0:
                this.handler.getClass();
                return "InApp_10.1.0_ConfigurationChangeHandler clearNudgeInAppConfigCache(): Removing InApp, " + this.campaign.campaignId;
            default:
                this.handler.getClass();
                return "InApp_10.1.0_ConfigurationChangeHandler dismissAndReRenderNudgeCampaignsIfRequired() : Dismissing Nudge:" + this.campaign;
        }
    }
}
