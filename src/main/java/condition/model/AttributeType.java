/*
 * Lists six attribute value kinds and supplies their serializer lazily. The companion's
 * serializer() reads a Lazy built from SupportedDataTypeDescriptor.INSTANCE, so the serializer is
 * made on first request and reused afterwards.
 */
package condition.model;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum AttributeType {
    STRING,
    DOUBLE,
    BOOL,
    DATE,
    ARRAY_STRING,
    ARRAY_DOUBLE;

    private static final /* synthetic */ EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    public static final AttributeTypeCompanion Companion = new AttributeTypeCompanion();
    /**
     * In PUBLICATION mode, racing first readers may each run the initializer, but every reader
     * gets the one value stored first.
     */
    private static final Lazy<kotlinx.serialization.KSerializer> cachedSerializerDelegate = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, SupportedDataTypeDescriptor.INSTANCE);

    public static final Lazy getCachedSerializer() {
        return cachedSerializerDelegate;
    }

    AttributeType() {
    }
}
