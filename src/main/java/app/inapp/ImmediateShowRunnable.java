/*
 * Holds a controller and a context so that running it asks the controller to process the IMMEDIATE
 * trigger with a null third argument.
 */
package app.inapp;

import android.content.Context;
import ui.style.AnimationTrigger;

public final class ImmediateShowRunnable implements Runnable {
    public final int caseId;
    public final InAppController controller;
    public final Context context;

    public ImmediateShowRunnable(InAppController inAppController, Context context, int i) {
        this.caseId = i;
        this.controller = inAppController;
        this.context = context;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Both branches perform the same handleTrigger call, so any id, including out-of-range
        // ones, produces identical behaviour.
        switch (this.caseId) {
            case 0:
                this.controller.handleTrigger(this.context, AnimationTrigger.IMMEDIATE, null);
                break;
            default:
                this.controller.handleTrigger(this.context, AnimationTrigger.IMMEDIATE, null);
                break;
        }
    }
}
