/*
 * Defers one of two static calls that take the stored tracker and a long timestamp, both fixed at
 * construction, and runs it on invoke through Kotlin's Function0, returning its result.
 */
package app.pushclick;

import com.moengage.pushbase.activities.PushClickDialogTracker;

import kotlin.jvm.functions.Function0;

public final class DialogTrackerTimedCall implements Function0 {

    public DialogTrackerTimedCall(PushClickDialogTracker pushClickDialogTracker, long j, int i) {
        caseIndex = i;
        tracker = pushClickDialogTracker;
        timestamp = j;
    }

    @Override
    public final Object invoke() {
        switch (caseIndex) {
            case 0:
                PushClickDialogTracker pushClickDialogTracker = tracker;
                long timestamp = this.timestamp;
                return PushClickDialogTracker.s(pushClickDialogTracker, timestamp);
            // Every index except 0 selects this second call.
            default:
                return PushClickDialogTracker.o(tracker, this.timestamp);
        }
    }

    public final long timestamp;
    public final int caseIndex;

    public final PushClickDialogTracker tracker;

}
