/*
 * Holds a controller and a context so that running it asks the controller to handle the IMMEDIATE
 * trigger with a null third argument.
 */
package app.inapp;

import android.content.Context;
import ui.style.AnimationTrigger;

public final class ImmediateShowRetryRunnable implements Runnable {
    public final int caseId;
    public final InAppController controller;
    public final Context context;

    public ImmediateShowRetryRunnable(InAppController inAppController, Context context, int i) {
        this.caseId = i;
        this.controller = inAppController;
        this.context = context;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Both branches make the identical call, so the id given at construction has no effect on
        // what run() does.
        switch (this.caseId) {
            case 0:
                // Passes null as the third argument in both branches; how handleTrigger treats
                // that argument is decided inside the controller.
                this.controller.handleTrigger(this.context, AnimationTrigger.IMMEDIATE, null);
                break;
            default:
                this.controller.handleTrigger(this.context, AnimationTrigger.IMMEDIATE, null);
                break;
        }
    }
}
