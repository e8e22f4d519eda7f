/*
 * Four event kinds: impression, click, dismissal and primary click.
 */
package analyticsevent;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum EventType {
    IMPRESSION,
    CLICK,
    DISMISSED,
    PRIMARY_CLICKED;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
