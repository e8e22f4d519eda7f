/*
 * Produces log lines that report a single nudge position for five different callers, chosen by
 * variant, with the text built only when invoke runs.
 */
package app.inapp;

import app.messaging.action.InAppPosition;

import kotlin.jvm.functions.Function0;

public final class NudgePositionTraceMessage implements Function0 {
    public final int variant;
    public final InAppPosition position;

    public NudgePositionTraceMessage(InAppPosition inAppPosition, int i) {
        this.variant = i;
        this.position = inAppPosition;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Variants 0 to 3 map one to one, and any other value gives the test-event message. The
        // position is appended by string concatenation, so null prints as null and nothing throws.
        switch (this.variant) {
            case 0:
                return "InApp_10.1.0_InAppModuleManager removeVisibleNudgePosition() : Removing from position: " + this.position;
            case 1:
                return "InApp_10.1.0_InAppModuleManager removeProcessingNudgePosition() : Removing from position: " + this.position;
            case 2:
                return "InApp_10.1.0_ViewEngineUtils getLayoutGravityFromPositionForHtmlNudge(): will try to provide gravity for position: " + this.position;
            case 3:
                return "InApp_10.1.0_ViewEngineUtils getLayoutGravityFromPosition(): will try to provide gravity for position: " + this.position;
            default:
                return "InApp_10.1.0_TestInAppEventHelper trackShowNudgeEvent(): " + this.position;
        }
    }
}
