/*
 * Abstract rule exposing a maximum count and a MidaVikUnit; its shared serializer is created on
 * first read by JsonArrayFactory(8) under PUBLICATION thread-safety mode.
 */
package app.midavik;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import app.json.JsonArrayFactory;

public abstract class BaseMidaVikRule {
    public static final FrequencyRuleCompanion Companion = new FrequencyRuleCompanion();
    public static final Lazy serializerDelegate = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, new JsonArrayFactory(8));

    public abstract int getMax();

    public abstract MidaVikUnit getUnit();
}
