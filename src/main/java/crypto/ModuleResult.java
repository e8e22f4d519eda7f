/*
 * Three outcomes; $ENTRIES keeps declaration order, so SUCCESS has ordinal 0.
 */
package crypto;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ModuleResult {
    SUCCESS,
    FAILURE,
    MODULE_NOT_FOUND
    ;
    private static final EnumEntries<ModuleResult> $ENTRIES = EnumEntriesKt.enumEntries(values());
}
