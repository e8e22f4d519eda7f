/*
 * Lists two source kinds and exposes a serializer for them through Companion. The serializer is
 * built lazily on first request.
 */
package app.settings.model;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import userdeletion.CoreLogMessages;

public enum SourceType {
    SOURCE_CODE, FILE;

    public static final ValueTypeSerializers Companion = new ValueTypeSerializers();
    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
    /**
     * PUBLICATION mode lets threads that race on first access each run the initializer, but every
     * caller then sees the first value published. The initializer comes from CoreLogMessages(23).
     */
    private static final Lazy<kotlinx.serialization.KSerializer> cachedSerializerDelegate = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, new CoreLogMessages(23));

    public static final Lazy getCachedSerializerDelegate() {
        return cachedSerializerDelegate;
    }
}
