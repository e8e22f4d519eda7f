/*
 * Defers one of three static calls on the push-click dialog tracker, each given the stored tracker
 * and Bundle, chosen by the case index fixed at construction. Invoking it through the Kotlin
 * Function0 interface runs the chosen call then and returns its result unchanged.
 */
package app.pushclick;

import android.os.Bundle;

import com.moengage.pushbase.activities.PushClickDialogTracker;

import kotlin.jvm.functions.Function0;

public final class DialogTrackerBundleCall implements Function0 {

    public DialogTrackerBundleCall(PushClickDialogTracker pushClickDialogTracker, Bundle bundle, int i) {
        caseIndex = i;
        tracker = pushClickDialogTracker;
        extras = bundle;
    }

    @Override
    public final Object invoke() {
        switch (caseIndex) {
            case 0:
                PushClickDialogTracker pushClickDialogTracker = this.tracker;
                Bundle bundle = this.extras;
                return PushClickDialogTracker.n(pushClickDialogTracker, bundle);
            case 1:
                return PushClickDialogTracker.l(this.tracker, this.extras);
            // Any index other than 0 or 1 runs this third call.
            default:
                PushClickDialogTracker pushClickDialogTracker2 = this.tracker;
                Bundle bundle2 = this.extras;
                return PushClickDialogTracker.q(pushClickDialogTracker2, bundle2);
        }
    }

    public final Bundle extras;
    public final int caseIndex;

    public final PushClickDialogTracker tracker;

}
