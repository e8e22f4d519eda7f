/*
 * Maps SDK events to switch case numbers by ordinal. Only SDK_DE_INITIALISED is assigned, as 1;
 * every other event stays 0.
 */
package app.runner;

import sdk.events.SdkEvent;

public abstract class SdkStateSwitchMap {
    public static final int[] $SwitchMap$state$SdkState;

    static {
        int[] mapping = new int[SdkEvent.values().length];
        try {
            mapping[SdkEvent.SDK_DE_INITIALISED.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$state$SdkState = mapping;
    }
}
