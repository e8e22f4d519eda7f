package app.runner;

import state.SdkState;

public abstract class SdkStateSwitchMap {
    public static final int[] $SwitchMap$state$SdkState;

    static {
        int[] mapping = new int[SdkState.values().length];
        // A missing constant is skipped instead of failing class initialisation. Every other state
        // keeps the default 0, which no case matches.
        try {
            mapping[SdkState.SDK_DE_INITIALISED.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$state$SdkState = mapping;
    }
}
