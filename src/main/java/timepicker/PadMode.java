/*
 * Padding choices for time fields: none, zeros or spaces.
 */
package timepicker;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum PadMode {
    NONE,
    ZERO,
    SPACE;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
