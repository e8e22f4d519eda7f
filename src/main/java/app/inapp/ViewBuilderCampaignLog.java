/*
 * Builds log lines about a candidate Campaign for CampaignFetcher, only when invoke() runs. Kinds
 * 0, 1, 2 and the default print the whole campaign through string concatenation. Kinds 3 and 4
 * read campaignMeta for the id, and kind 3 also reads the nudge position.
 */
package app.inapp;

import app.inapp.campaign.Campaign;
import kotlin.jvm.functions.Function0;
import util.StringUtils;

public final class ViewBuilderCampaignLog implements Function0 {
    // Selects which log message invoke() builds.
    public final int messageKind;
    public final Campaign campaign;
    public final CampaignFetcher viewBuilder;

    public ViewBuilderCampaignLog(CampaignFetcher campaignFetcher, Campaign campaign, int messageKind) {
        this.messageKind = messageKind;
        this.viewBuilder = campaignFetcher;
        this.campaign = campaign;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Kinds 0 to 4 are mapped explicitly. Kinds 5 and up, and all negative kinds, give the
        // getSelfHandledInApp() text.
        switch (this.messageKind) {
            case 0:
                this.viewBuilder.getClass();
                // Concatenation prints a null campaign as "null". Only kinds 3 and 4 read
                // campaign.campaignMeta, and they throw when campaign or campaignMeta is null.
                return "InApp_10.1.0_ViewBuilder showTriggeredInApp() : suitable campaign: " + this.campaign + ", will fetch payload";
            case 1:
                this.viewBuilder.getClass();
                return "InApp_10.1.0_ViewBuilder showGeneralInApp() : Suitable InApp " + this.campaign;
            case 2:
                this.viewBuilder.getClass();
                return "InApp_10.1.0_ViewBuilder showSessionChangeInApp() : Suitable InApp " + this.campaign;
            case 3:
                this.viewBuilder.getClass();
                Campaign campaign = this.campaign;
                // The result has two spaces after the colon and ends with a space. For id c1 it
                // reads "...filterNudges() :  c1: position: ", then the position's text, then a
                // trailing space.
                return "InApp_10.1.0_ViewBuilder filterNudges() :  " + campaign.campaignMeta.campaignId + ": position: " + campaign.campaignMeta.nudgePosition + " ";
            case 4:
                StringBuilder sb = new StringBuilder("InApp_10.1.0_ViewBuilder filterNudges() : ");
                this.viewBuilder.getClass();
                // Unlike kind 3, this text leaves out the position, in line with its message that
                // the position is absent.
                return StringUtils.concat(sb, this.campaign.campaignMeta.campaignId, ", mandatory parameter position is missing");
            default:
                this.viewBuilder.getClass();
                return "InApp_10.1.0_ViewBuilder getSelfHandledInApp() : Suitable InApp: " + this.campaign;
        }
    }
}
