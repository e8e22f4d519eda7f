/*
 * Wraps a handler and account-deletion data so that invoking it later as a Function0 sends that
 * data through handler.sendAccountDeletion and returns Unit.
 */
package userdeletion;

import deletion.AccountDeletionData;
import flutter.bridge.FlutterResultHandler;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DeferredDispatchFunction implements Function0 {
    public final AccountDeletionData data;
    // Selects which branch this instance runs.
    public final int variant;
    public final FlutterResultHandler handler;

    public DeferredDispatchFunction(FlutterResultHandler handler, AccountDeletionData data, int i) {
        this.variant = i;
        this.handler = handler;
        this.data = data;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Case 0 and the default both send the same data, so any variant value gives the same
        // result, and each invoke sends it once more.
        switch (this.variant) {
            case 0:
                this.handler.sendAccountDeletion(this.data);
                return Unit.INSTANCE;
            default:
                this.handler.sendAccountDeletion(this.data);
                return Unit.INSTANCE;
        }
    }
}
