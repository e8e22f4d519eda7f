/*
 * Maps enum constants to small case numbers, so a switch can index an int array by ordinal instead
 * of comparing constants. Four tables are built once in the static initializer: action types
 * numbered 1 to 14, track types 1 to 2, landing types 1 to 3 and rating types 1 to 2. Any constant
 * not listed keeps 0, which matches no case in a switch that uses these numbers. Each assignment
 * sits in its own try block. If a constant is missing at run time, the NoSuchFieldError is
 * swallowed and the rest of the table is still filled.
 */
package app.inapp;

import app.messaging.action.NotificationActionType;
import app.messaging.action.LandingType;
import session.meta.RatingType;
import session.meta.TrackType;

// Enum ordinal lookup tables used by switch statements over these enums.
public abstract class InAppSwitchMaps {
    /**
     * This table is indexed by NotificationActionType ordinals; for example, the entry at SHARE's
     * ordinal holds 4 and the one at SET_TEXT's holds 14.
     */
    public static final int[] $SwitchMap$app$messaging$action$ActionType;
    /**
     * This table is indexed by TrackType ordinals: EVENT gives 1 and USER_ATTRIBUTE gives 2.
     */
    public static final int[] $SwitchMap$session$meta$TrackType;
    /**
     * This table is indexed by LandingType ordinals: SCREEN gives 1, DEEP_LINKING 2 and
     * RICH_LANDING 3.
     */
    public static final int[] $SwitchMap$app$messaging$action$NavigationType;
    /**
     * This table is indexed by RatingType ordinals: CUSTOM_RATING gives 1 and RATING gives 2.
     */
    public static final int[] $SwitchMap$session$meta$RatingType;

    static {
        // The array is sized from values().length, so every ordinal is a valid index and unlisted
        // constants stay 0.
        int[] actionTypes = new int[NotificationActionType.values().length];
        try {
            actionTypes[NotificationActionType.DISMISS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            actionTypes[NotificationActionType.TRACK_DATA.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            actionTypes[NotificationActionType.NAVIGATE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            actionTypes[NotificationActionType.SHARE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            actionTypes[NotificationActionType.COPY_TEXT.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            actionTypes[NotificationActionType.CALL.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            actionTypes[NotificationActionType.SMS.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            actionTypes[NotificationActionType.CUSTOM_ACTION.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            actionTypes[NotificationActionType.CONDITION_ACTION.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            actionTypes[NotificationActionType.USER_INPUT.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            actionTypes[NotificationActionType.REQUEST_NOTIFICATION_PERMISSION.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            actionTypes[NotificationActionType.NAVIGATE_SETTINGS_NOTIFICATIONS.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            actionTypes[NotificationActionType.RATING_CHANGE.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            actionTypes[NotificationActionType.SET_TEXT.ordinal()] = 14;
        } catch (NoSuchFieldError e) {}
        // The table is published only after all its entries are set, and each entry is guarded
        // separately, so one failure skips just that entry.
        $SwitchMap$app$messaging$action$ActionType = actionTypes;
        int[] trackTypes = new int[TrackType.values().length];
        try {
            trackTypes[TrackType.EVENT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            trackTypes[TrackType.USER_ATTRIBUTE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$session$meta$TrackType = trackTypes;
        int[] navigationTypes = new int[LandingType.values().length];
        try {
            navigationTypes[LandingType.SCREEN.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            navigationTypes[LandingType.DEEP_LINKING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            navigationTypes[LandingType.RICH_LANDING.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$messaging$action$NavigationType = navigationTypes;
        int[] ratingTypes = new int[RatingType.values().length];
        try {
            ratingTypes[RatingType.CUSTOM_RATING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ratingTypes[RatingType.RATING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$session$meta$RatingType = ratingTypes;
    }
}
