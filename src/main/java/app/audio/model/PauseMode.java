/*
 * Three pause behaviours: none, pause only, or pause with resume.
 */
package app.audio.model;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum PauseMode {
    NONE,
    PAUSE,
    PAUSE_RESUME;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
