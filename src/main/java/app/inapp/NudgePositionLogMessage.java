/*
 * Formats, when invoked, log lines that pair a nudge position with a text value for five cache and
 * position operations, picked by variant.
 */
package app.inapp;

import app.messaging.action.InAppPosition;

import kotlin.jvm.functions.Function0;

public final class NudgePositionLogMessage implements Function0 {
    public final int variant;
    public final InAppPosition position;
    public final String text;

    /**
     * The text is labeled as the activity in variants 0 and 1 and as the campaignId in the others.
     */
    public NudgePositionLogMessage(InAppPosition inAppPosition, String str, int i) {
        this.variant = i;
        this.position = inAppPosition;
        this.text = str;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // No field is dereferenced, so a null position or text prints as null instead of throwing.
        // Variants 0 to 3 are explicit, and any other value gives the
        // removeProcessingAndVisibleNudgeFromCache line.
        switch (this.variant) {
            case 0:
                return "InApp_10.1.0_InAppModuleManager addProcessingNudgePosition(): position: " + this.position + " activity: " + this.text;
            case 1:
                return "InApp_10.1.0_InAppModuleManager updateVisibleNudgePosition(): position: " + this.position + " activity: " + this.text;
            case 2:
                return "InApp_10.1.0_Utils removeProcessingNudgeFromCache() : position: " + this.position + " campaignId: " + this.text;
            case 3:
                return "InApp_10.1.0_Utils addProcessingNudgeToCache() : position: " + this.position + " campaignId: " + this.text;
            default:
                return "InApp_10.1.0_Utils removeProcessingAndVisibleNudgeFromCache() : position: " + this.position + " campaignId: " + this.text;
        }
    }
}
