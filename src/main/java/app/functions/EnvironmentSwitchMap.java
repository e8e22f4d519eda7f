package app.functions;

import environment.ServerEnvironment;

/**
 * Maps each ServerEnvironment ordinal to a case number for switches: TEST gives 1, LIVE 2, DEFAULT
 * 3, and any other constant stays 0.
 */
public abstract class EnvironmentSwitchMap {
    public static final int[] $SwitchMap$config$Environment;

    static {
        int[] mapping = new int[ServerEnvironment.values().length];
        try {
            mapping[ServerEnvironment.TEST.ordinal()] = 1;
        }
        catch (NoSuchFieldError noSuchFieldError) {}
        try {
            mapping[ServerEnvironment.LIVE.ordinal()] = 2;
        }
        catch (NoSuchFieldError noSuchFieldError) {}
        try {
            mapping[ServerEnvironment.DEFAULT.ordinal()] = 3;
        }
        catch (NoSuchFieldError noSuchFieldError) {}
        $SwitchMap$config$Environment = mapping;
    }
}
