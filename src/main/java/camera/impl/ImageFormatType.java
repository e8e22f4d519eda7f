package camera.impl;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ImageFormatType {
    PRIV, YUV, JPEG, JPEG_R, RAW;

    /**
     * Entries list is built once from values(), so it keeps declaration order.
     */
    private static final EnumEntries<ImageFormatType> entries = EnumEntriesKt.enumEntries(values());
}
