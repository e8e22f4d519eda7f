/*
 * Names three landing target kinds, and entries holds them in declaration order.
 */
package app.messaging.action;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum LandingType {
    SCREEN, DEEP_LINKING, RICH_LANDING;

    private static final EnumEntries<LandingType> entries = EnumEntriesKt.enumEntries(values());

    LandingType() {
    }
}
