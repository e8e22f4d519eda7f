/*
 * Builds tables that map enum ordinals to small case numbers, one for ActionType and one for
 * LandingType; ordinals without an entry stay 0. Each assignment catches NoSuchFieldError, so a
 * constant absent from the enum at runtime leaves its slot 0 instead of failing class
 * initialisation.
 */
package service;

import types.ActionType;

import types.LandingType;

public abstract class EventSwitchMaps {
    public static final int[] $SwitchMap$actions$ActionType;
    public static final int[] $SwitchMap$actions$NavigationType;

    static {
        int[] actionTypes = new int[ActionType.values().length];
        try {
            actionTypes[ActionType.NAVIGATION.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$actions$ActionType = actionTypes;
        int[] navigationTypes = new int[LandingType.values().length];
        try {
            navigationTypes[LandingType.DEEP_LINK.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            navigationTypes[LandingType.RICH_LANDING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            navigationTypes[LandingType.SCREEN_NAME.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$actions$NavigationType = navigationTypes;
    }
}
