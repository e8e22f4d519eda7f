/*
 * Declares two sources, REMOTE_CONFIG and SDK_DEBUGGER, and keeps them in a Kotlin EnumEntries
 * list.
 */
package app.debugger;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ConfigSource {
    REMOTE_CONFIG,
    SDK_DEBUGGER;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
}
