/*
 * Builds at class initialization a table indexed by NavigationType ordinal: DEEP_LINK maps to 1,
 * SCREEN_NAME to 2, and any other type to 0.
 */
package app.inbox2;

import app.navigation.NavigationType;

/** Case numbers used by a switch over {@link NavigationType}. */
public abstract class NavigationTypeMap {
    public static final int[] $SwitchMap$app$navigation$NavigationType;

    static {
        int[] is = new int[NavigationType.values().length];
        // A constant absent at run time is caught here and leaves its slot at 0.
        try {
            is[NavigationType.DEEP_LINK.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[NavigationType.SCREEN_NAME.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$navigation$NavigationType = is;
    }
}
