package condition.model;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

@ff.g_2
public enum LogicalOperator {
    ANY_OF,
    ALL_OF;

    private static final /* synthetic */ EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    public static final LogicalOperatorCompanion Companion = new LogicalOperatorCompanion();
    // Serializer is created on first use
    private static final Lazy<ff.a_2> cachedSerializerDelegate = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, ArrayFilterTypeDescriptor.INSTANCE);

    public static final Lazy getCachedSerializer() {
        return cachedSerializerDelegate;
    }

    LogicalOperator() {
    }
}
