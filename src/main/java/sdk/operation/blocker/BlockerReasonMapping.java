/*
 * Maps each SdkErrorReason ordinal to a switch case number, filled once at class load:
 * ACCOUNT_SUSPENDED gets 1, SDK_DISABLED 2 and USER_STATE_CONTEXT_INVALID 3, and all other reasons
 * stay 0.
 */
package sdk.operation.blocker;

import app.settings.model.SdkErrorReason;

/**
 * Switch table over {@link SdkErrorReason} ordinals.
 */
public abstract class BlockerReasonMapping {

    public static final int[] $SwitchMap$blocker$BlockerReason;

    static {
        int[] ordinals = new int[SdkErrorReason.values().length];
        // If a constant is absent at runtime, the NoSuchFieldError is caught here and its slot
        // stays 0.
        try {
            ordinals[SdkErrorReason.ACCOUNT_SUSPENDED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[SdkErrorReason.SDK_DISABLED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[SdkErrorReason.USER_STATE_CONTEXT_INVALID.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$blocker$BlockerReason = ordinals;
    }
}
