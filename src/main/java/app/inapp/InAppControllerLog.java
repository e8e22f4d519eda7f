/*
 * Produces fixed log texts for InAppController events through Kotlin's Function0, so the text is
 * picked only when a logger calls invoke(). The constructor stores the controller and a message
 * kind. invoke() maps each kind from 0 to 28 to one text and every other value to the
 * updateInAppContext() text. Kind 3 is the only kind that reads controller state; the others
 * return constant strings once the null check passes.
 */
package app.inapp;

import kotlin.jvm.functions.Function0;

/**
 * Instances hold no mutable state, so repeated invoke() calls give the same text. The one
 * exception is kind 3, whose text follows the controller's current isSyncSkipped() value.
 */
public final class InAppControllerLog implements Function0 {
    // Selects which log message invoke() builds.
    public final int messageKind;
    public final InAppController controller;

    /**
     * The kind is not range-checked here. An out-of-range kind is accepted and only shows up as
     * the default updateInAppContext() text when invoked.
     */
    public InAppControllerLog(InAppController inAppManager, int messageKind) {
        this.messageKind = messageKind;
        this.controller = inAppManager;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int kind = this.messageKind;
        InAppController inAppManager = this.controller;
        // Some kinds share a text: 5, 7 and 16 all give the bare schedulePeriodicFlushIfRequired()
        // prefix, and 8 and 9 give the bare syncAndResetData() prefix. A log line alone therefore
        // does not always show which kind produced it.
        switch (kind) {
            case 0:
                // getClass() throws NullPointerException on a null controller, so every kind needs
                // a non-null InAppController.
                inAppManager.getClass();
                return "InApp_10.1.0_InAppController showSessionTriggeredInAppIfPossible() : ";
            case 1:
                inAppManager.getClass();
                return "InApp_10.1.0_InAppController onAppBackground() : ";
            case 2:
                inAppManager.getClass();
                return "InApp_10.1.0_InAppController onAppBackground() : Instance no longer initialised, will not sync data.";
            case 3:
                inAppManager.getClass();
                // isSyncSkipped() is read when invoke() runs, not at construction, so the line
                // shows the value at the moment the logger renders it. For example, true gives
                // "...hasSessionChanged: true".
                return "InApp_10.1.0_InAppController onAppBackground() : hasSessionChanged: " + inAppManager.isSyncSkipped();
            case 4:
                inAppManager.getClass();
                return "InApp_10.1.0_InAppController onAppClose() : ";
            case 5:
                inAppManager.getClass();
                return "InApp_10.1.0_InAppController schedulePeriodicFlushIfRequired() : ";
            case 6:
                inAppManager.getClass();
                // The 20 is part of the literal and is not read from any field or argument.
                return "InApp_10.1.0_InAppController schedulePeriodicFlushIfRequired() : Scheduling sync, time: 20";
            case 7:
                inAppManager.getClass();
                return "InApp_10.1.0_InAppController schedulePeriodicFlushIfRequired() : ";
            case 8:
                inAppManager.getClass();
                return "InApp_10.1.0_InAppController syncAndResetData() : ";
            case 9:
                inAppManager.getClass();
                return "InApp_10.1.0_InAppController syncAndResetData() : ";
            // Kinds 10 to 14 cover onMetaSyncSuccess(). Kind 10 is the bare prefix, and 11 to 14
            // each name one kind of pending request that is processed after the sync.
            case 10:
                inAppManager.getClass();
                return "InApp_10.1.0_InAppController onMetaSyncSuccess() : ";
            case 11:
                inAppManager.getClass();
                return "InApp_10.1.0_InAppController onMetaSyncSuccess() : Processing pending showInApp()";
            case 12:
                inAppManager.getClass();
                return "InApp_10.1.0_InAppController onMetaSyncSuccess() : Processing pending getSelfHandledInApp()";
            case 13:
                inAppManager.getClass();
                return "InApp_10.1.0_InAppController onMetaSyncSuccess() : Processing pending getSelfHandledInApps()";
            case 14:
                inAppManager.getClass();
                return "InApp_10.1.0_InAppController onMetaSyncSuccess() : Processing pending session triggered inapps";
            case 15:
                inAppManager.getClass();
                return "InApp_10.1.0_InAppController schedulePeriodicFlushIfRequired() : Will sync data.";
            case 16:
                inAppManager.getClass();
                return "InApp_10.1.0_InAppController schedulePeriodicFlushIfRequired() : ";
            case 17:
                inAppManager.getClass();
                return "InApp_10.1.0_InAppController shutDownPeriodicFlush() : ";
            case 18:
                inAppManager.getClass();
                return "InApp_10.1.0_InAppController shutDownPeriodicFlush() : Shutting down scheduler.";
            case 19:
                inAppManager.getClass();
                return "InApp_10.1.0_InAppController cancelScheduledCampaigns(): will try to cancel the scheduled in-app campaigns";
            case 20:
                inAppManager.getClass();
                return "InApp_10.1.0_InAppController cancelScheduledCampaigns():";
            case 21:
                inAppManager.getClass();
                return "InApp_10.1.0_InAppController showSessionTriggeredInAppIfPossible() : Sdk Instance is not initialised. Cannot process showInApp().";
            // Kinds 22 to 26 trace the test in-app session: 22 and 23 cover clearing it, and 24 to
            // 26 cover ending it when the session expires.
            case 22:
                inAppManager.getClass();
                return "InApp_10.1.0_InAppController clearTestInAppSession() : Clearing TestInApp Session Data";
            case 23:
                inAppManager.getClass();
                return "InApp_10.1.0_InAppController clearTestInAppSession() : Test InApp Session cleared";
            case 24:
                inAppManager.getClass();
                return "InApp_10.1.0_InAppController onSessionExpired(): Test InApp Session Expired, terminating the session";
            case 25:
                inAppManager.getClass();
                return "InApp_10.1.0_InAppController onSessionExpired() : Terminating Test InApp Session ";
            case 26:
                inAppManager.getClass();
                return "InApp_10.1.0_InAppController onSessionExpired() : Test InApp Session Termination Task Executed ";
            case 27:
                inAppManager.getClass();
                return "InApp_10.1.0_InAppController cancelScheduledCampaign(): ";
            case 28:
                inAppManager.getClass();
                return "InApp_10.1.0_InAppController showTriggerInAppIfPossible() : ";
            // Reached for 29 and above and for every negative kind.
            default:
                inAppManager.getClass();
                return "InApp_10.1.0_InAppController updateInAppContext() : ";
        }
    }
}
