/*
 * Defers one of seven static calls on the push-click dialog tracker, each taking only the stored
 * tracker, and runs it when invoked through Kotlin's Function0, returning its result. The case
 * index fixed at construction picks the call.
 */
package app.pushclick;

import com.moengage.pushbase.activities.PushClickDialogTracker;

import kotlin.jvm.functions.Function0;

public final class DialogTrackerCall implements Function0 {

    public DialogTrackerCall(PushClickDialogTracker pushClickDialogTracker, int i) {
        caseIndex = i;
        tracker = pushClickDialogTracker;
    }

    @Override
    public final Object invoke() {
        switch (caseIndex) {
            case 0:
                return PushClickDialogTracker.m(tracker);

            case 1:
                return PushClickDialogTracker.g(tracker);
            case 2:
                return PushClickDialogTracker.r(tracker);
            case 3:
                return PushClickDialogTracker.i(tracker);
            case 4:
                return PushClickDialogTracker.h(tracker);
            case 5:
                return PushClickDialogTracker.p(tracker);
            // Index 6 and any value outside 0 to 5 take this call.
            default:
                return PushClickDialogTracker.j(tracker);
        }
    }

    public final int caseIndex;
    public final PushClickDialogTracker tracker;

}
