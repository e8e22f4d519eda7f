/*
 * Returns, on invoke(), one fixed log text picked by kind, for instance-state blocker checks. Kind
 * 0 is a prefix for the plural evaluateAndUpdateInstanceStateBlockers. The other kinds report the
 * outcome of a single check.
 */
package sdk.operation.blocker;

import kotlin.jvm.functions.Function0;

public final class BlockerStateLog implements Function0 {
    /**
     * Outcomes come in positive/negative pairs. Kinds 1 and 2 give account active or suspended, 3
     * and 4 give SDK enabled or disabled, and 5 gives a valid user state context. Any other value,
     * such as 6 or -1, yields the invalid-context text rather than a generic one.
     */
    public final int kind;
    public final SdkOperationBlockerManager manager;

    public BlockerStateLog(SdkOperationBlockerManager sdkOperationBlockerManager, int i) {
        this.kind = i;
        this.manager = sdkOperationBlockerManager;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // getClass() only forces a null check, so a null manager throws
                // NullPointerException instead of returning text.
                this.manager.getClass();
                return "Core_SdkOperationBlockerManager evaluateAndUpdateInstanceStateBlockers() : ";
            case 1:
                this.manager.getClass();
                return "Core_SdkOperationBlockerManager evaluateAndUpdateInstanceStateBlocker() : Account is active.";
            case 2:
                this.manager.getClass();
                return "Core_SdkOperationBlockerManager evaluateAndUpdateInstanceStateBlocker() : Account is suspended.";
            case 3:
                this.manager.getClass();
                return "Core_SdkOperationBlockerManager evaluateAndUpdateInstanceStateBlocker() : SDK is enabled.";
            case 4:
                this.manager.getClass();
                return "Core_SdkOperationBlockerManager evaluateAndUpdateInstanceStateBlocker() : SDK is disabled.";
            case 5:
                this.manager.getClass();
                return "Core_SdkOperationBlockerManager evaluateAndUpdateInstanceStateBlocker() : User state context is valid.";
            default:
                this.manager.getClass();
                return "Core_SdkOperationBlockerManager evaluateAndUpdateInstanceStateBlocker() : User state context is invalid.";
        }
    }
}
