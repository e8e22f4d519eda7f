/*
 * Declares nineteen operator constants and exposes their serializer through a PUBLICATION-mode
 * Lazy over SupportedOperatorDescriptor.INSTANCE. ConditionOperatorCompanion.serializer() unwraps
 * that Lazy, so the serializer is created once on first request and shared by every later caller.
 */
package condition.model;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ConditionOperator {
    EQUAL_TO,
    LESS_THAN,
    GREATER_THAN,
    BETWEEN,
    IN,
    EXISTS,
    CONTAINS,
    CONTAINS_IN_THE_FOLLOWING,
    STARTS_WITH,
    STARTS_WITH_IN_THE_FOLLOWING,
    ENDS_WITH,
    ENDS_WITH_IN_THE_FOLLOWING,
    IN_THE_LAST,
    IN_THE_NEXT,
    AFTER,
    BEFORE,
    ON,
    TODAY,
    EMPTY;

    private static final /* synthetic */ EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    public static final ConditionOperatorCompanion Companion = new ConditionOperatorCompanion();
    /**
     * Concurrent first reads may build more than one serializer, yet all callers receive the
     * single value that was stored first.
     */
    private static final Lazy<kotlinx.serialization.KSerializer> cachedSerializerDelegate = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, SupportedOperatorDescriptor.INSTANCE);

    public static final Lazy getCachedSerializer() {
        return cachedSerializerDelegate;
    }

    ConditionOperator() {
    }
}
