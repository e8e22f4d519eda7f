/*
 * Builds ViewHandler log lines for one CampaignPayload and does the concatenation only when
 * invoke() runs. All twelve texts append campaign.campaignId, and kind 0 also appends the dismiss
 * interval, so every kind needs a non-null handler and a non-null payload. The kinds trace the
 * display path: building, showing, the canShowInApp() checks and attaching to the view hierarchy,
 * including its reasons for refusing.
 */
package app.inapp;

import kotlin.jvm.functions.Function0;
import ui.style.CampaignPayload;
import util.StringUtils;

public final class ViewHandlerCampaignLog implements Function0 {
    // Selects which log message invoke() builds.
    public final int messageKind;
    public final CampaignPayload campaign;
    public final ViewHandler handler;

    /**
     * The parameter named inAppMessageRequest is stored as handler, and invoke() only null-checks
     * it.
     */
    public ViewHandlerCampaignLog(ViewHandler inAppMessageRequest, CampaignPayload campaignPayload, int messageKind) {
        this.messageKind = messageKind;
        this.handler = inAppMessageRequest;
        this.campaign = campaignPayload;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.messageKind) {
            case 0:
                this.handler.getClass();
                CampaignPayload campaignPayload = this.campaign;
                // Example: id c1 with dismissInterval 5 gives "...adding auto dismiss for c1 with
                // interval 5". The interval is printed as is, with no unit.
                return "InApp_10.1.0_ViewHandler autoDismissInAppIfRequired() : adding auto dismiss for " + campaignPayload.campaignId + " with interval " + campaignPayload.dismissInterval;
            case 1:
                this.handler.getClass();
                return "InApp_10.1.0_ViewHandler buildAndShowInApp() : Building campaign, campaignId: " + this.campaign.campaignId;
            case 2:
                this.handler.getClass();
                return "InApp_10.1.0_ViewHandler addInAppToViewHierarchy() : Attaching campaign: " + this.campaign.campaignId;
            case 3:
                this.handler.getClass();
                return "InApp_10.1.0_ViewHandler buildAndShowInApp() : Building View for InApp Campaign with Id: " + this.campaign.campaignId;
            case 4:
                this.handler.getClass();
                return "InApp_10.1.0_ViewHandler showInApp() : Will try to show in-app. Campaign id: " + this.campaign.campaignId;
            case 5:
                this.handler.getClass();
                return "InApp_10.1.0_ViewHandler showInApp() : MoEngage activity instance not found. Will not show in-app. Campaign-id: " + this.campaign.campaignId;
            // Kinds 6, 7 and 8 cover canShowInApp(). Kind 7 marks the start of the check, 6 a
            // refusal because another campaign is visible, and 8 success.
            case 6:
                this.handler.getClass();
                return "InApp_10.1.0_ViewHandler canShowInApp(): Another campaign visible,cannot show campaign " + this.campaign.campaignId;
            case 7:
                this.handler.getClass();
                return "InApp_10.1.0_ViewHandler canShowInApp(): will evaluate for campaign " + this.campaign.campaignId;
            case 8:
                this.handler.getClass();
                return "InApp_10.1.0_ViewHandler canShowInApp(): success for campaign " + this.campaign.campaignId;
            // Kinds 9, 10 and the default are the refusals logged by addInAppToViewHierarchy():
            // another campaign is visible, the orientation changed since evaluation, or the nudge
            // display limit is reached.
            case 9:
                this.handler.getClass();
                return "InApp_10.1.0_ViewHandler addInAppToViewHierarchy(): another campaign visible, cannot show campaign " + this.campaign.campaignId;
            case 10:
                this.handler.getClass();
                return "InApp_10.1.0_ViewHandler addInAppToViewHierarchy(): orientation changed since evaluation, cannot show campaign " + this.campaign.campaignId;
            default:
                StringBuilder sb = new StringBuilder("InApp_10.1.0_ViewHandler addInAppToViewHierarchy() : Cannot show campaign: ");
                this.handler.getClass();
                return StringUtils.concat(sb, this.campaign.campaignId, " , Max nudges display limit has reached.");
        }
    }
}
