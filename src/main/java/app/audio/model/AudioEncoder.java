/*
 * Lists nine audio formats, each paired with a fixed camelCase string that getValue returns, such
 * as AacLc with aacLc; $ENTRIES caches the constants for Kotlin's entries access.
 */
package app.audio.model;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum AudioEncoder {
    AacLc("aacLc"),
    AacEld("aacEld"),
    AacHe("aacHe"),
    AmrNb("amrNb"),
    AmrWb("amrWb"),
    Flac("flac"),
    Pcm16bits("pcm16bits"),
    Opus("opus"),
    Wav("wav");

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String value;

    AudioEncoder(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }
}
