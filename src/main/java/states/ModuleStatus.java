/*
 * Lists the LOADING, ENABLED, DISABLED and ERROR statuses and caches them as a Kotlin EnumEntries
 * list.
 */
package states;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ModuleStatus {
    LOADING,
    ENABLED,
    DISABLED,
    ERROR;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    ModuleStatus() {
    }
}
