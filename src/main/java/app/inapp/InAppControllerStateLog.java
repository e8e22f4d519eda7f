/*
 * Maps an integer id to constant message texts about session handling, syncing, logout and
 * user-state events on the controller. A text is produced only when invoke() runs. The controller
 * reference is null-checked and otherwise unused, so the output depends solely on the id fixed at
 * construction.
 */
package app.inapp;

import kotlin.jvm.functions.Function0;

public final class InAppControllerStateLog implements Function0 {
    public final int caseId;
    public final InAppController controller;

    public InAppControllerStateLog(InAppController inAppController, int i) {
        this.caseId = i;
        this.controller = inAppController;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Ids 0 through 18 each have a branch; id 19 and above, or any negative id, gets the
        // default test-session cache text.
        switch (this.caseId) {
            case 0: {
                InAppController instance = this.controller;
                instance.getClass();
                return "InApp_10.1.0_InAppController handleTestInAppSession() : Check test InApp session if exists";
            }
            // Ids 1 and 2 report the two outcomes of terminateAndStartNewSessionIfRequired(): no
            // session existed, or an existing one is being replaced.
            case 1: {
                InAppController instance = this.controller;
                instance.getClass();
                return "InApp_10.1.0_InAppController terminateAndStartNewSessionIfRequired() : No Session Exists";
            }
            case 2: {
                InAppController instance = this.controller;
                instance.getClass();
                return "InApp_10.1.0_InAppController terminateAndStartNewSessionIfRequired() : Terminating Existing Session and Starting new session";
            }
            case 3: {
                InAppController instance = this.controller;
                instance.getClass();
                return "InApp_10.1.0_InAppController processPendingNudgeCalls() : ";
            }
            // Repeats the text of case 3; ids 6 and 8, and ids 17 and 18, are likewise identical
            // pairs.
            case 4: {
                InAppController instance = this.controller;
                instance.getClass();
                return "InApp_10.1.0_InAppController processPendingNudgeCalls() : ";
            }
            case 5: {
                InAppController instance = this.controller;
                instance.getClass();
                return "InApp_10.1.0_InAppController handleTestInAppSession() : Test InApp session not available, returning";
            }
            case 6: {
                InAppController instance = this.controller;
                instance.getClass();
                return "InApp_10.1.0_InAppController syncData() : ";
            }
            case 7: {
                InAppController instance = this.controller;
                instance.getClass();
                return "InApp_10.1.0_InAppController syncData() : syncing stats";
            }
            case 8: {
                InAppController instance = this.controller;
                instance.getClass();
                return "InApp_10.1.0_InAppController syncData() : ";
            }
            case 9: {
                InAppController instance = this.controller;
                instance.getClass();
                return "InApp_10.1.0_InAppController onLogoutComplete() : Force Logout, will not sync meta";
            }
            case 10: {
                InAppController instance = this.controller;
                instance.getClass();
                // Ids 0, 5, 10 and the default trace the test-session check: start of the check,
                // session unavailable, session expired, and session written to cache.
                return "InApp_10.1.0_InAppController handleTestInAppSession(): Test InApp Session Expired, terminating the session";
            }
            case 11: {
                InAppController instance = this.controller;
                instance.getClass();
                return "InApp_10.1.0_InAppController notifyLifecycleChange() : Cannot notify listeners, activity instance is null";
            }
            case 12: {
                InAppController instance = this.controller;
                instance.getClass();
                return "InApp_10.1.0_InAppController onUserStateChange() : User State Changed";
            }
            case 13: {
                InAppController instance = this.controller;
                instance.getClass();
                return "InApp_10.1.0_InAppController onLogout() : ";
            }
            case 14: {
                InAppController instance = this.controller;
                instance.getClass();
                return "InApp_10.1.0_InAppController onMetaSyncFailed() : Processing pending getSelfHandledInApp() call";
            }
            // Paired with id 14: both cover processing after a meta sync failure, differing only
            // in the singular or plural self-handled fetch named.
            case 15: {
                InAppController instance = this.controller;
                instance.getClass();
                return "InApp_10.1.0_InAppController onMetaSyncFailed() : Processing pending getSelfHandledInApps() call";
            }
            case 16: {
                InAppController instance = this.controller;
                instance.getClass();
                return "InApp_10.1.0_InAppController onAppOpen() : ";
            }
            case 17: {
                InAppController instance = this.controller;
                instance.getClass();
                return "InApp_10.1.0_InAppController clearData() : ";
            }
            case 18: {
                InAppController instance = this.controller;
                instance.getClass();
                return "InApp_10.1.0_InAppController clearData() : ";
            }
            // For example, id 19 or id -1 lands here and returns the cache-update message.
            default: {
                InAppController instance = this.controller;
                instance.getClass();
                return "InApp_10.1.0_InAppController handleTestInAppSession() : Test InApp session Updated to Cache";
            }
        }
    }
}
