/*
 * Holds fixed log texts for CampaignFetcher's in-app flows and returns them from invoke(), so a
 * text is picked only when a logger asks for it. The constructor stores the fetcher and a kind.
 * invoke() null-checks the fetcher and returns one constant per kind. No text reads state, so the
 * same instance always yields the same string.
 */
package app.inapp;

import kotlin.jvm.functions.Function0;

public final class ViewBuilderLogMessage implements Function0 {
    // Selects which log message invoke() builds.
    public final int messageKind;
    public final CampaignFetcher viewBuilder;

    /**
     * Kinds are not validated. Anything outside 0 to 28 ends up as the default self-handled
     * showSessionChangeInApp() text.
     */
    public ViewBuilderLogMessage(CampaignFetcher campaignFetcher, int messageKind) {
        this.messageKind = messageKind;
        this.viewBuilder = campaignFetcher;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Kinds are grouped by flow rather than ordered. showTriggeredInApp() uses 1 to 7,
        // showGeneralInApp() uses 8, 9 and 11 to 13, and showSessionChangeInApp() uses 0, 10, 24,
        // 28 and the default. A new text therefore takes the next free number instead of being
        // inserted.
        switch (this.messageKind) {
            case 0:
                // getClass() throws NullPointerException on a null fetcher, which is the only
                // failure invoke() can raise.
                this.viewBuilder.getClass();
                return "InApp_10.1.0_ViewBuilder showSessionChangeInApp() : Will try to show session change inapp";
            case 1:
                this.viewBuilder.getClass();
                return "InApp_10.1.0_ViewBuilder showTriggeredInApp() : No suitable campaign found.";
            case 2:
                this.viewBuilder.getClass();
                return "InApp_10.1.0_ViewBuilder showTriggeredInApp() : Event can't be null for triggered InApp.";
            case 3:
                this.viewBuilder.getClass();
                return "InApp_10.1.0_ViewBuilder showTriggeredInApp() : Campaign payload is null";
            case 4:
                this.viewBuilder.getClass();
                return "InApp_10.1.0_ViewBuilder showTriggeredInApp() : Delayed campaign, scheduling campaign";
            case 5:
                this.viewBuilder.getClass();
                return "InApp_10.1.0_ViewBuilder showTriggeredInApp() : Self handled campaign, will try to notify listener";
            case 6:
                this.viewBuilder.getClass();
                return "InApp_10.1.0_ViewBuilder showTriggeredInApp() : Will build in-app.";
            case 7:
                this.viewBuilder.getClass();
                return "InApp_10.1.0_ViewBuilder showTriggeredInApp() : ";
            case 8:
                this.viewBuilder.getClass();
                return "InApp_10.1.0_ViewBuilder showGeneralInApp() : Will try to show general inapp";
            case 9:
                this.viewBuilder.getClass();
                return "InApp_10.1.0_ViewBuilder showGeneralInApp() : No suitable campaign found";
            case 10:
                this.viewBuilder.getClass();
                return "InApp_10.1.0_ViewBuilder showSessionChangeInApp() : No suitable campaign found";
            case 11:
                this.viewBuilder.getClass();
                return "InApp_10.1.0_ViewBuilder showGeneralInApp() : Campaign payload empty";
            case 12:
                this.viewBuilder.getClass();
                return "InApp_10.1.0_ViewBuilder showGeneralInApp() : Delayed campaign, scheduling campaign";
            case 13:
                this.viewBuilder.getClass();
                return "InApp_10.1.0_ViewBuilder showGeneralInApp() : ";
            // Kinds 14 to 19 trace showNudgeInApp(). Kinds 16 and 18 bracket the filtering step
            // and 15 and 17 mark the two empty cases. Kinds 14 and 19 are bare prefixes that
            // differ only in the space before the colon.
            case 14:
                this.viewBuilder.getClass();
                return "InApp_10.1.0_ViewBuilder showNudgeInApp() : ";
            case 15:
                this.viewBuilder.getClass();
                return "InApp_10.1.0_ViewBuilder showNudgeInApp() : No Non-intrusive nudges to process";
            case 16:
                this.viewBuilder.getClass();
                return "InApp_10.1.0_ViewBuilder showNudgeInApp() : filtering nudges start";
            case 17:
                this.viewBuilder.getClass();
                return "InApp_10.1.0_ViewBuilder showNudgeInApp() : filteredCampaignList is empty, cannot process further.";
            case 18:
                this.viewBuilder.getClass();
                return "InApp_10.1.0_ViewBuilder showNudgeInApp() : filtering nudges end";
            case 19:
                this.viewBuilder.getClass();
                return "InApp_10.1.0_ViewBuilder showNudgeInApp(): ";
            // Kinds 20 to 23 belong to getSelfHandledInApp(), and 25 and 26 belong to the plural
            // getSelfHandledInApps().
            case 20:
                this.viewBuilder.getClass();
                return "InApp_10.1.0_ViewBuilder getSelfHandledInApp() : Will try to get self handled inapp";
            case 21:
                this.viewBuilder.getClass();
                return "InApp_10.1.0_ViewBuilder getSelfHandledInApp() : Payload null";
            case 22:
                this.viewBuilder.getClass();
                return "InApp_10.1.0_ViewBuilder getSelfHandledInApp() : Delayed campaign, scheduling campaign";
            case 23:
                this.viewBuilder.getClass();
                return "InApp_10.1.0_ViewBuilder getSelfHandledInApp() : ";
            case 24:
                this.viewBuilder.getClass();
                return "InApp_10.1.0_ViewBuilder showSessionChangeInApp() : Campaign payload empty";
            case 25:
                this.viewBuilder.getClass();
                return "InApp_10.1.0_ViewBuilder getSelfHandledInApps() : Will try to get self handled inapp";
            case 26:
                this.viewBuilder.getClass();
                return "InApp_10.1.0_ViewBuilder getSelfHandledInApps() : ";
            // The only text for getSuitableInApps().
            case 27:
                this.viewBuilder.getClass();
                return "InApp_10.1.0_ViewBuilder getSuitableInApps() : Not active campaigns passed, no suitable campaign.";
            case 28:
                this.viewBuilder.getClass();
                return "InApp_10.1.0_ViewBuilder showSessionChangeInApp() : Delayed campaign, scheduling campaign";
            // Kind 5 and the default carry the same message for two different flows: triggered and
            // session change.
            default:
                this.viewBuilder.getClass();
                return "InApp_10.1.0_ViewBuilder showSessionChangeInApp() : Self handled campaign, will try to notify listener";
        }
    }
}
