/*
 * Enumerates data kinds with a single constant, DATA.
 */
package analyticsevent;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum DataType {
    DATA;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
