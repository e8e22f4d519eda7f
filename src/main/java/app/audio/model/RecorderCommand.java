/*
 * Recorder commands carry fixed ids, PAUSE 0, RECORD 1 and STOP 2; getId and toValue return the
 * same id, so either can be used.
 */
package app.audio.model;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum RecorderCommand {
    PAUSE(0),
    RECORD(1),
    STOP(2);

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final int id;

    RecorderCommand(int id) {
        this.id = id;
    }

    public final int getId() {
        return id;
    }

    /** The code sent to the state stream listener. */
    public final int toValue() {
        return id;
    }
}
