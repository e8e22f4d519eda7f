/*
 * Returns one of three CampaignFetcher log texts from invoke(). Kinds 0 and 1 belong to
 * showSessionChangeInApp(), and any other value gives the showTriggeredInApp() failure text.
 */
package app.inapp;

import kotlin.jvm.functions.Function0;

public final class ViewBuilderTriggerLog implements Function0 {
    // Selects which log message invoke() builds.
    public final int messageKind;
    public final CampaignFetcher viewBuilder;

    public ViewBuilderTriggerLog(CampaignFetcher campaignFetcher, int messageKind) {
        this.messageKind = messageKind;
        this.viewBuilder = campaignFetcher;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // The fetcher is only null-checked and never read, so each kind always yields the same
        // text.
        switch (this.messageKind) {
            case 0:
                this.viewBuilder.getClass();
                return "InApp_10.1.0_ViewBuilder showSessionChangeInApp() : Will build in-app.";
            case 1:
                this.viewBuilder.getClass();
                return "InApp_10.1.0_ViewBuilder showSessionChangeInApp() : ";
            default:
                this.viewBuilder.getClass();
                return "InApp_10.1.0_ViewBuilder showTriggeredInApp() : Can't show InApp";
        }
    }
}
