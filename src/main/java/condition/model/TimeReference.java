/*
 * Declares PAST, FUTURE and ABSOLUTE. Their serializer is built lazily from
 * DateValueTypeDescriptor.INSTANCE under PUBLICATION mode and is reached through
 * TimeReferenceCompanion.serializer(), which creates it on the first call.
 */
package condition.model;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum TimeReference {
    PAST,
    FUTURE,
    ABSOLUTE;

    private static final /* synthetic */ EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    public static final TimeReferenceCompanion Companion = new TimeReferenceCompanion();
    private static final Lazy<kotlinx.serialization.KSerializer> cachedSerializerDelegate = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, DateValueTypeDescriptor.INSTANCE);

    public static final Lazy getCachedSerializer() {
        return cachedSerializerDelegate;
    }

    TimeReference() {
    }
}
