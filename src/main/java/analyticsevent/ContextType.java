/*
 * Lists three context kinds in declaration order: general, timestamp and location.
 */
package analyticsevent;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ContextType {
    GENERAL,
    TIMESTAMP,
    LOCATION;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
