/*
 * Lists eight value types that a setting can hold, kept in declaration order by entries.
 */
package app.settings.model;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ValueType {
    STRING, INTEGER, LONG, BOOLEAN, STRING_LIST, STRING_SET, DRAWABLE, COLOR;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
}
