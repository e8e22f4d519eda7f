/*
 * Defers one of three static calls on the push tracker, chosen by a fixed case index, and runs it
 * when invoked through Kotlin's Function0, returning its result.
 */
package app.pushclick;

import com.moengage.pushbase.activities.PushTracker;

import kotlin.jvm.functions.Function0;

public final class PushTrackerCall implements Function0 {

    public PushTrackerCall(PushTracker pushTracker, int i) {
        caseIndex = i;
        tracker = pushTracker;
    }

    @Override
    public final Object invoke() {
        Object ret;
        switch (caseIndex) {
            case 0:
                ret = PushTracker.g(tracker);
                break;
            case 1:
                ret = PushTracker.i(tracker);
                break;

            // Indices other than 0 and 1 fall here.
            default:
                ret = PushTracker.h(tracker);
                break;

        }
        return ret;
    }

    public final int caseIndex;
    public final PushTracker tracker;

}
