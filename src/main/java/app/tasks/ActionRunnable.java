package app.tasks;

import kotlin.jvm.functions.Function0;

/**
 * Supplies a log message built from an owner and a payload; kind picks the text. Kind 12 logs the
 * path built for a trigger campaign; 23 and any other value log an inbox message click.
 */
public final class ActionRunnable implements Function0 {
    public final int kind;
    public final Object owner;
    public final Object payload;

    public ActionRunnable(int i, Object owner, Object payload) {
        this.kind = i;
        this.owner = owner;
        this.payload = payload;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 12:
                return "TriggerEvaluator_2.4.0_CampaignHandler updateCampaignsForEvaluation() : path = " + this.payload;
            default:
                return "InboxCore_4.4.0_MoEInboxHelper trackMessageClicked() : " + this.payload;
        }
    }
}
