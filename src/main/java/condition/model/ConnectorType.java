/*
 * Pairs each of two connector constants with a fixed string. The private constructor sets that
 * string once, and getValue() returns it unchanged.
 */
package condition.model;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ConnectorType {
    OR(""),
    AND("and");

    private static final /* synthetic */ EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String value;

    private ConnectorType(String str) {
        this.value = str;
    }

    public final String getValue() {
        return this.value;
    }
}
