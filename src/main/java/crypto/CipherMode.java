/*
 * Two cipher directions; $ENTRIES lists them in declaration order, ENCRYPT first.
 */
package crypto;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum CipherMode {
    ENCRYPT,
    DECRYPT
    ;
    private static final EnumEntries<CipherMode> $ENTRIES = EnumEntriesKt.enumEntries(values());
}
