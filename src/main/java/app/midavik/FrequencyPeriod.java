/*
 * Nine period keys whose int values run 0 to 8 in declaration order: DAY_0 through DAY_6 take 0 to
 * 6, LAST_HOUR 7 and LAST_SESSION 8; getValue returns that number and getEntries the fixed list.
 */
package app.midavik;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum FrequencyPeriod {
    DAY_0(0),
    DAY_1(1),
    DAY_2(2),
    DAY_3(3),
    DAY_4(4),
    DAY_5(5),
    DAY_6(6),
    LAST_HOUR(7),
    LAST_SESSION(8);
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    public static final FrequencyStatKeyCompanion Companion = new FrequencyStatKeyCompanion();
    private final int value;

    private FrequencyPeriod(int value) {
        this.value = value;
    }

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    public final int getValue() {
        return this.value;
    }
}
