/*
 * Builds one of two InAppController log lines that append a UserStateData object, and does the
 * concatenation only when invoke() runs.
 */
package app.inapp;

import app.userstate.UserStateData;
import kotlin.jvm.functions.Function0;

public final class InAppControllerUserLog implements Function0 {
    // Selects which log message invoke() builds.
    public final int messageKind;
    public final InAppController controller;
    public final UserStateData userState;

    public InAppControllerUserLog(InAppController inAppManager, UserStateData userStateData, int messageKind) {
        this.messageKind = messageKind;
        this.controller = inAppManager;
        this.userState = userStateData;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int kind = this.messageKind;
        UserStateData userStateData = this.userState;
        InAppController inAppManager = this.controller;
        // Kind 0 gives the syncInAppMeta() text and every other value gives onLogoutComplete(). A
        // null userState is not rejected and prints as null, while a null controller throws
        // NullPointerException at getClass().
        switch (kind) {
            case 0:
                inAppManager.getClass();
                return "InApp_10.1.0_InAppController syncInAppMeta() : User State Data: " + userStateData;
            default:
                inAppManager.getClass();
                return "InApp_10.1.0_InAppController onLogoutComplete() : " + userStateData;
        }
    }
}
