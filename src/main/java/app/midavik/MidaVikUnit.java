/*
 * Three counting units, DAY, HOUR and SESSION, whose serializer sits in a Lazy built by
 * JsonArrayFactory(9); FrequencyUnitCompanion and TriggerMidaVikRule reach it through
 * cachedSerializerDelegate.
 */
package app.midavik;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import app.json.JsonArrayFactory;
import kotlinx.serialization.KSerializer;

public enum MidaVikUnit {
    DAY,
    HOUR,
    SESSION;
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    public static final FrequencyUnitCompanion Companion = new FrequencyUnitCompanion();
    /**
     * PUBLICATION mode lets concurrent first reads each run the factory, but every caller then
     * sees the first stored value.
     */
    private static final Lazy<KSerializer> cachedSerializerDelegate$delegate = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, new JsonArrayFactory(9));

    public static final Lazy cachedSerializerDelegate() {
        return cachedSerializerDelegate$delegate;
    }
}
