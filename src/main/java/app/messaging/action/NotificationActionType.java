/*
 * Enumerates fourteen action kinds. entries follows declaration order, so reordering the constants
 * changes both their ordinals and the order of entries.
 */
package app.messaging.action;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum NotificationActionType {
    DISMISS, TRACK_DATA, NAVIGATE, SHARE, COPY_TEXT, CALL, SMS, CUSTOM_ACTION, CONDITION_ACTION, USER_INPUT, REQUEST_NOTIFICATION_PERMISSION, NAVIGATE_SETTINGS_NOTIFICATIONS, RATING_CHANGE, SET_TEXT;

    private static final EnumEntries<NotificationActionType> entries = EnumEntriesKt.enumEntries(values());
}
