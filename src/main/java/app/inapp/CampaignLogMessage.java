/*
 * Produces log text about one campaign payload when invoke is called, choosing among eight
 * messages by a variant number. One constructor takes the variant explicitly. The other fixes it
 * at 0, the saved-last-shown message, and ignores its handler argument. Most branches print only
 * the campaign id, while variant 3 appends the whole payload through its toString.
 */
package app.inapp;

import ui.style.CampaignPayload;
import util.StringUtils;

import kotlin.jvm.functions.Function0;

public final class CampaignLogMessage implements Function0 {
    public final int variant;
    public final CampaignPayload campaign;

    /**
     * Variants 0 to 6 select specific messages, and any other value reaches the default branch.
     */
    public CampaignLogMessage(CampaignPayload campaignPayload, int i) {
        this.variant = i;
        this.campaign = campaignPayload;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                // Throws NullPointerException when inAppType is null.
                return "InApp_10.1.0_ConfigurationChangeHandler saveLastInAppShownData() : Saving last in-app shown data: " + this.campaign.campaignId + " " + this.campaign.inAppType.name();
            case 1:
                return StringUtils.appendWithChar(new StringBuilder("InApp_10.1.0_InAppModuleManager addInAppToViewHierarchy(): showing campaign "), this.campaign.campaignId, ' ');
            case 2:
                return "InApp_10.1.0_Utils requestAccessibilityFocus() : Requesting accessibility focus for InApp: " + this.campaign.campaignId;
            case 3:
                return "getContainerIdFromCampaignPayload() : " + this.campaign;
            case 4:
                return "showDelayInApp(): Executing for campaignId:" + this.campaign.campaignId;
            case 5:
                return StringUtils.appendWithChar(new StringBuilder("showDelayInApp(): Module disabled. Cannot show campaign: "), this.campaign.campaignId, '.');
            case 6:
                CampaignPayload campaignPayload = this.campaign;
                return StringUtils.appendWithString(new StringBuilder("showDelayInApp(): Remove campaignId:"), campaignPayload.campaignId, " from cache");
            default:
                // This text differs from variant 4's only by the space after the colon.
                return "showDelayInApp(): Executing for campaignId: " + this.campaign.campaignId;
        }
    }

    /**
     * The handler argument is not stored; only the payload is kept, and the variant is fixed at 0.
     */
    public CampaignLogMessage(ConfigurationChangeHandler configurationChangeHandler, CampaignPayload campaignPayload) {
        this.variant = 0;
        this.campaign = campaignPayload;
    }
}
