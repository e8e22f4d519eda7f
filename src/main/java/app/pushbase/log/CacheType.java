/*
 * Lists two cache modes: in memory, or none.
 */
package app.pushbase.log;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum CacheType {
    MEMORY,
    NONE;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    CacheType() {}
}
