package app.inapp;

import ui.style.AnimationTrigger;

// Enum ordinal lookup table used by switch statements over SyncType.
public abstract class SyncTypeSwitchMap {
    /**
     * Only SEGMENT_RE_EVALUATION has a case (1). Every other SyncType ordinal reads 0 and goes to
     * a switch's default.
     */
    public static final int[] $SwitchMap$ui$style$SyncType;

    static {
        int[] syncTypes = new int[AnimationTrigger.values().length];
        try {
            syncTypes[AnimationTrigger.SEGMENT_RE_EVALUATION.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$ui$style$SyncType = syncTypes;
    }
}
