/*
 * Builds, on demand, a message about showing or processing pending nudges that ends with the given
 * position's text. Id 0 selects the showNudgeIfPossible() wording and any other id selects
 * processPendingNudgeCalls().
 */
package app.inapp;

import app.messaging.action.InAppPosition;
import kotlin.jvm.functions.Function0;

public final class NudgePositionLog implements Function0 {
    public final int caseId;
    public final InAppController controller;
    /**
     * Only concatenated into the result through its toString(), so a null position prints "null"
     * rather than throwing.
     */
    public final InAppPosition position;

    public NudgePositionLog(InAppController inAppController, InAppPosition inAppPosition, int i) {
        this.caseId = i;
        this.controller = inAppController;
        this.position = inAppPosition;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.caseId) {
            case 0: {
                InAppController instance = this.controller;
                // This null check on the controller is the only way invoke() can throw.
                instance.getClass();
                return "InApp_10.1.0_InAppController showNudgeIfPossible() : Position: " + this.position;
            }
            default: {
                InAppController instance = this.controller;
                instance.getClass();
                return "InApp_10.1.0_InAppController processPendingNudgeCalls() :  will process for position: " + this.position;
            }
        }
    }
}
