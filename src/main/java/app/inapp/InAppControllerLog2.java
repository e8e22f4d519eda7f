/*
 * Turns an integer id into one of many constant message texts about the controller's show,
 * self-handled and cleanup paths. The texts include sync-pending notices, initialisation failures
 * and orientation restrictions. Each text is built only when invoke() runs. The controller
 * reference is null-checked first and otherwise ignored, so the id alone determines the string.
 */
package app.inapp;

import kotlin.jvm.functions.Function0;

public final class InAppControllerLog2 implements Function0 {
    /**
     * Ids 0 through 28 have explicit branches; any larger or negative id goes to the default
     * branch.
     */
    public final int caseId;
    public final InAppController controller;

    public InAppControllerLog2(InAppController inAppController, int i) {
        this.caseId = i;
        this.controller = inAppController;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.caseId) {
            case 0: {
                InAppController instance = this.controller;
                // The controller is touched only by this discarded getClass() call, which throws
                // NullPointerException when the reference is null.
                instance.getClass();
                return "InApp_10.1.0_InAppController selfHandledShown() : ";
            }
            // Ids 1 and 2 return the same text, as do ids 8 and 15.
            case 1: {
                InAppController instance = this.controller;
                instance.getClass();
                return "InApp_10.1.0_InAppController showInAppFromPush() : ";
            }
            case 2: {
                InAppController instance = this.controller;
                instance.getClass();
                return "InApp_10.1.0_InAppController showInAppFromPush() : ";
            }
            // Together with id 9, this reports an uninitialised SDK instance: here for the nudge
            // path, and in case 9 for the plain in-app path.
            case 3: {
                InAppController instance = this.controller;
                instance.getClass();
                return "InApp_10.1.0_InAppController showNudgeIfPossible() : Sdk Instance is not initialised. Cannot process showNudge().";
            }
            // Ids 4, 14, 19 and 24 all end in "InApp sync pending." but each names a different
            // operation, so the id, not the wording, tells which path was deferred.
            case 4: {
                InAppController instance = this.controller;
                instance.getClass();
                return "InApp_10.1.0_InAppController showSessionTriggeredInAppIfPossible() : InApp sync pending.";
            }
            // Of the sync-pending texts, only this one states that the call is queued and handled
            // after a successful sync.
            case 5: {
                InAppController instance = this.controller;
                instance.getClass();
                return "InApp_10.1.0_InAppController showNudgeIfPossible() : InApp sync pending. Queueing the call, will be processed after sync is successful.";
            }
            case 6: {
                InAppController instance = this.controller;
                instance.getClass();
                return "InApp_10.1.0_InAppController showNudgeIfPossible() : will schedule a show nudge request.";
            }
            case 7: {
                InAppController instance = this.controller;
                instance.getClass();
                return "InApp_10.1.0_InAppController showNudgeIfPossible() : ";
            }
            case 8: {
                InAppController instance = this.controller;
                instance.getClass();
                return "InApp_10.1.0_InAppController showInAppIfPossible() : ";
            }
            case 9: {
                InAppController instance = this.controller;
                instance.getClass();
                return "InApp_10.1.0_InAppController showInAppIfPossible() : Sdk Instance is not initialised. Cannot process showInApp().";
            }
            case 10: {
                InAppController instance = this.controller;
                instance.getClass();
                return "InApp_10.1.0_InAppController showInAppIfPossible() : Cannot show in-app, activity is null";
            }
            // Encodes a rule: a deferred show is processed only when the current orientation
            // equals the orientation recorded at the first show call on the same screen.
            case 11: {
                InAppController instance = this.controller;
                instance.getClass();
                return "InApp_10.1.0_InAppController showInAppIfPossible() :  showInApp() cannot processed, will be processed only when the current orientation is same as the orientation when the in-app show method was called for the first time on the current screen.";
            }
            case 12: {
                InAppController instance = this.controller;
                instance.getClass();
                return "InApp_10.1.0_InAppController showInAppIfPossible() : Another in-app visible, cannot show campaign";
            }
            case 13: {
                InAppController instance = this.controller;
                instance.getClass();
                return "InApp_10.1.0_InAppController showSessionTriggeredInAppIfPossible() : ";
            }
            case 14: {
                InAppController instance = this.controller;
                instance.getClass();
                return "InApp_10.1.0_InAppController showInAppIfPossible() : InApp sync pending.";
            }
            case 15: {
                InAppController instance = this.controller;
                instance.getClass();
                return "InApp_10.1.0_InAppController showInAppIfPossible() : ";
            }
            case 16: {
                InAppController instance = this.controller;
                instance.getClass();
                return "InApp_10.1.0_InAppController getSelfHandledInApps() : Fetching Multiple Self Handled InApps";
            }
            case 17: {
                InAppController instance = this.controller;
                instance.getClass();
                return "InApp_10.1.0_InAppController getSelfHandledInApp() : ";
            }
            case 18: {
                InAppController instance = this.controller;
                instance.getClass();
                return "InApp_10.1.0_InAppController getSelfHandledInApp() : Meta sync has failed";
            }
            // Ids 18 and 23 report a failed meta sync for the single and the multiple self-handled
            // fetch respectively, and ids 20 and 25 pair up in the same way for the added pending
            // callback.
            case 19: {
                InAppController instance = this.controller;
                instance.getClass();
                return "InApp_10.1.0_InAppController getSelfHandledInApp() : InApp sync pending.";
            }
            case 20: {
                InAppController instance = this.controller;
                instance.getClass();
                return "InApp_10.1.0_InAppController getSelfHandledInApp() : Added pendingSelfHandledCallback";
            }
            case 21: {
                InAppController instance = this.controller;
                instance.getClass();
                return "InApp_10.1.0_InAppController getSelfHandledInApps() : InApp Module not enabled";
            }
            case 22: {
                InAppController instance = this.controller;
                instance.getClass();
                return "InApp_10.1.0_InAppController handleTestInAppSession() : Test InApp Session Initialization already processed";
            }
            case 23: {
                InAppController instance = this.controller;
                instance.getClass();
                return "InApp_10.1.0_InAppController getSelfHandledInApps() : Meta sync has failed";
            }
            case 24: {
                InAppController instance = this.controller;
                instance.getClass();
                return "InApp_10.1.0_InAppController getSelfHandledInApps() : InApp sync pending.";
            }
            case 25: {
                InAppController instance = this.controller;
                instance.getClass();
                return "InApp_10.1.0_InAppController getSelfHandledInApps() : Added pendingSelfHandledCampaignsCallback";
            }
            case 26: {
                InAppController instance = this.controller;
                instance.getClass();
                return "InApp_10.1.0_InAppController getSelfHandledInApps(): Error Occurred";
            }
            case 27: {
                InAppController instance = this.controller;
                instance.getClass();
                return "InApp_10.1.0_InAppController removeContextBasedInAppsIfRequired() : ";
            }
            case 28: {
                InAppController instance = this.controller;
                instance.getClass();
                return "InApp_10.1.0_InAppController removeContextBasedInAppsIfRequired() : activity instance can't be null ";
            }
            // Handles ids from 29 upward and all negatives, and its text equals that of case 27.
            default: {
                InAppController instance = this.controller;
                instance.getClass();
                return "InApp_10.1.0_InAppController removeContextBasedInAppsIfRequired() : ";
            }
        }
    }
}
