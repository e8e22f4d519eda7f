/*
 * Builds ViewHandler dismissal log lines for a CampaignMeta, held in the field named view, when
 * invoke() runs. Kind 0 and the default print the whole meta through concatenation, so a null meta
 * prints as null. Kinds 1 and 2 read view.campaignId and throw NullPointerException on a null
 * meta.
 */
package app.inapp;

import kotlin.jvm.functions.Function0;
import app.config.CampaignMeta;
import util.StringUtils;

public final class ViewHandlerViewLog implements Function0 {
    // Selects which log message invoke() builds.
    public final int messageKind;
    public final ViewHandler handler;
    public final CampaignMeta view;

    public ViewHandlerViewLog(ViewHandler inAppMessageRequest, CampaignMeta campaignMeta, int messageKind) {
        this.messageKind = messageKind;
        this.handler = inAppMessageRequest;
        this.view = campaignMeta;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Kind 0 and the default, which covers 3 and up and all negative kinds, differ only in the
        // method named: dismissInApp() versus dismissOnConfigurationChange().
        switch (this.messageKind) {
            case 0:
                this.handler.getClass();
                return "InApp_10.1.0_ViewHandler dismissInApp() : " + this.view;
            case 1:
                StringBuilder sb = new StringBuilder("InApp_10.1.0_ViewHandler dismissInApp() : ");
                this.handler.getClass();
                return StringUtils.concat(sb, this.view.campaignId, " removed from hierarchy");
            case 2:
                this.handler.getClass();
                return "InApp_10.1.0_ViewHandler onAutoDismiss() : campaignId: " + this.view.campaignId;
            default:
                this.handler.getClass();
                return "InApp_10.1.0_ViewHandler dismissOnConfigurationChange() : " + this.view;
        }
    }
}
