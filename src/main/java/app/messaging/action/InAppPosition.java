/*
 * Lists the placements an in-app element can take, and entries holds them in declaration order.
 */
package app.messaging.action;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum InAppPosition {
    ANY, TOP, BOTTOM, BOTTOM_LEFT, BOTTOM_RIGHT;

    private static final EnumEntries<InAppPosition> entries = EnumEntriesKt.enumEntries(values());

    InAppPosition() {
    }
}
