/*
 * Marks a time as before noon (AM) or after noon (PM).
 */
package timepicker;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum Meridiem {
    AM,
    PM;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
