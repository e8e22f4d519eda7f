/*
 * Enumerates channel kinds; the only constant defined is PUSH.
 */
package analyticsevent;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ChannelType {
    PUSH;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
