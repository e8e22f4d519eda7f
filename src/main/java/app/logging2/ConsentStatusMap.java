/*
 * Maps ConsentStatus ordinals to case numbers, ENABLED to 1 and DISABLED to 2, in a table built
 * once when the class loads.
 */
package app.logging2;

import app.model.ConsentStatus;

/**
 * Ordinal lookup table used by switches over ConsentStatus.
 */
public abstract class ConsentStatusMap {

    public static final int[] $SwitchMap$app$status$ConsentStatus;

    static {
        int[] ordinals = new int[ConsentStatus.values().length];
        // A constant absent at run time is skipped and its slot stays 0.
        try {
            ordinals[ConsentStatus.ENABLED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[ConsentStatus.DISABLED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$status$ConsentStatus = ordinals;
    }

}
