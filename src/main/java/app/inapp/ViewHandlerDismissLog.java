/*
 * Builds, on demand, one of three messages about auto-dismiss bookkeeping, each ending with the
 * supplied string. Id 0 reports a single removal, id 1 reports clearing everything for a target,
 * and any other id reports a removal made while clearing.
 */
package app.inapp;

import kotlin.jvm.functions.Function0;

public final class ViewHandlerDismissLog implements Function0 {
    public final ViewHandler viewHandler;

    /**
     * A single string that serves as the campaign id for id 0 and the default branch, and as the
     * subject of the clearing message for id 1. A null value prints as "null".
     */
    public final String detail;

    public final int caseId;

    public ViewHandlerDismissLog(ViewHandler viewHandler, String str, int i) {
        this.caseId = i;
        this.viewHandler = viewHandler;
        this.detail = str;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.caseId) {
            case 0: {
                ViewHandler handler = this.viewHandler;
                // The view handler is only null-checked by this discarded getClass() call and
                // never otherwise used.
                handler.getClass();
                return "InApp_10.1.0_ViewHandler removeAutoDismissRunnable() : Campaign-id:" + this.detail;
            }
            case 1: {
                ViewHandler handler = this.viewHandler;
                handler.getClass();
                return "InApp_10.1.0_ViewHandler clearAutoDismissCacheForActivity() : will clear all auto dismiss runnable for " + this.detail;
            }
            default: {
                ViewHandler handler = this.viewHandler;
                handler.getClass();
                return "InApp_10.1.0_ViewHandler clearAutoDismissCacheForActivity() : removing auto dismiss runnable for Campaign-id: " + this.detail;
            }
        }
    }
}
