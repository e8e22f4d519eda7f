package camera.impl;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum CaptureTableType {
    FEATURE_COMBINATION_TABLE, CAPTURE_SESSION_TABLES;

    /**
     * Entries list is built once from values(), so it keeps declaration order.
     */
    private static final EnumEntries<CaptureTableType> entries = EnumEntriesKt.enumEntries(values());
}
