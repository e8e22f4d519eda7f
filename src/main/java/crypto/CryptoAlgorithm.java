/*
 * Two algorithm choices; $ENTRIES lists them in declaration order, AES_256_GCM first.
 */
package crypto;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum CryptoAlgorithm {
    AES_256_GCM,
    RSA
    ;
    private static final EnumEntries<CryptoAlgorithm> $ENTRIES = EnumEntriesKt.enumEntries(values());
}
