/*
 * Defines ANY_OF and ALL_OF and keeps their serializer in a PUBLICATION-mode Lazy over
 * ArrayFilterTypeDescriptor.INSTANCE. LogicalOperatorCompanion.serializer() unwraps it, so every
 * caller shares the instance stored by the first request.
 */
package condition.model;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum LogicalOperator {
    ANY_OF,
    ALL_OF;

    private static final /* synthetic */ EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    public static final LogicalOperatorCompanion Companion = new LogicalOperatorCompanion();
    // Serializer is created on first use
    private static final Lazy<kotlinx.serialization.KSerializer> cachedSerializerDelegate = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, ArrayFilterTypeDescriptor.INSTANCE);

    public static final Lazy getCachedSerializer() {
        return cachedSerializerDelegate;
    }

    LogicalOperator() {
    }
}
