/*
 * Lists the TOAST and EMBEDDED modes and caches them as a Kotlin EnumEntries list.
 */
package states;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum DisplayMode {
    TOAST,
    EMBEDDED;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    DisplayMode() {
    }
}
