/*
 * Lists three error reasons, kept in declaration order by entries.
 */
package app.settings.model;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum SdkErrorReason {
    ACCOUNT_SUSPENDED, SDK_DISABLED, USER_STATE_CONTEXT_INVALID;

    private static final EnumEntries<SdkErrorReason> entries = EnumEntriesKt.enumEntries(values());
}
