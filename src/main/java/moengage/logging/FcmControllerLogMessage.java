/*
 * Supplies a token-processing log prefix on demand. As a Function0 it builds nothing until a
 * logger calls invoke(), and the stored type picks the branch that runs.
 */
package moengage.logging;

import kotlin.jvm.functions.Function0;

public final class FcmControllerLogMessage implements Function0 {
    public final int type;
    public final NotificationData controller;

    public FcmControllerLogMessage(NotificationData notificationData, int i) {
        this.type = i;
        this.controller = notificationData;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.type) {
            case 0:
                // Calling getClass() throws NullPointerException when the controller is null, so a
                // missing controller fails when invoke() runs rather than at construction.
                this.controller.getClass();
                return "FCM_8.3.0_FcmController processToken() : ";
            default:
                this.controller.getClass();
                return "FCM_8.3.0_FcmController processToken() : ";
        }
    }
}
