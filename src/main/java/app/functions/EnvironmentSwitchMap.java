package app.functions;

import config.Environment;

public abstract class EnvironmentSwitchMap {
    public static final int[] $SwitchMap$config$Environment;

    static {
        // Maps each Environment ordinal to a case number from 1 to 3; unmapped slots stay 0.
        int[] mapping = new int[Environment.values().length];
        // Each guard lets a missing constant leave its slot 0 instead of failing class
        // initialization.
        try {
            mapping[Environment.TEST.ordinal()] = 1;
        }
        catch (NoSuchFieldError noSuchFieldError) {}
        try {
            mapping[Environment.LIVE.ordinal()] = 2;
        }
        catch (NoSuchFieldError noSuchFieldError) {}
        try {
            mapping[Environment.DEFAULT.ordinal()] = 3;
        }
        catch (NoSuchFieldError noSuchFieldError) {}
        $SwitchMap$config$Environment = mapping;
    }
}
