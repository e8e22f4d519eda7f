/*
 * Builds, on demand, a message about removing an auto-dismiss callback, naming the campaign id
 * taken from the supplied callback object.
 */
package app.inapp;

import kotlin.jvm.functions.Function0;
import ui.style.ViewCallback;

public final class ViewHandlerCallbackLog implements Function0 {
    public final ViewHandler viewHandler;

    public final ViewCallback viewCallback;

    public final int caseId;

    public ViewHandlerCallbackLog(ViewHandler viewHandler, ViewCallback viewCallback, int i) {
        this.caseId = i;
        this.viewHandler = viewHandler;
        this.viewCallback = viewCallback;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Both branches return the same text, so the id given at construction does not change the
        // output.
        switch (this.caseId) {
            case 0: {
                ViewHandler handler = this.viewHandler;
                handler.getClass();
                // Reads viewCallback.campaignId, so a null callback throws here, while a null
                // campaign id prints as "null".
                return "InApp_10.1.0_ViewHandler removeAutoDismissRunnable() : removing callback for " + this.viewCallback.campaignId;
            }
            default: {
                ViewHandler handler = this.viewHandler;
                handler.getClass();
                return "InApp_10.1.0_ViewHandler removeAutoDismissRunnable() : removing callback for " + this.viewCallback.campaignId;
            }
        }
    }
}
