/*
 * Builds a log line about one in-app campaign for an InAppController, but only when invoke() runs.
 * The constructor just stores the controller, the payload and the kind. invoke() picks one of
 * three texts and appends campaign.campaignId.
 */
package app.inapp;

import kotlin.jvm.functions.Function0;
import ui.style.CampaignPayload;
import util.StringUtils;

public final class InAppControllerCampaignLog implements Function0 {
    // Selects which log message invoke() builds.
    public final int messageKind;
    public final CampaignPayload campaign;
    public final InAppController controller;

    public InAppControllerCampaignLog(InAppController inAppManager, CampaignPayload campaignPayload, int messageKind) {
        this.messageKind = messageKind;
        this.controller = inAppManager;
        this.campaign = campaignPayload;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Kind 0 gives the onInAppShown() text and 1 gives the add-to-scheduled-cache text. Every
        // other value, negative ones included, falls to the scheduling failure text.
        switch (this.messageKind) {
            case 0:
                this.controller.getClass();
                return "InApp_10.1.0_InAppController onInAppShown() : " + this.campaign.campaignId;
            case 1:
                StringBuilder sb = new StringBuilder("InApp_10.1.0_InAppController scheduleInApp(): Add campaignId: ");
                this.controller.getClass();
                return StringUtils.concat(sb, this.campaign.campaignId, " to scheduled in-app cache");
            default:
                this.controller.getClass();
                return "InApp_10.1.0_InAppController scheduleInApp(): Unable to schedule an in-app campaign for campaignId: " + this.campaign.campaignId;
        }
    }
}
