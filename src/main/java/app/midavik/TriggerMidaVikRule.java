/*
 * Concrete rule holding a max, a MidaVikUnit and a period, built from decoded fields that must all
 * be present. Loading the class resolves the unit serializer into childSerializers, the getters
 * serve the base contract, and equals, hashCode and toString cover all three fields.
 */
package app.midavik;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import util.StringUtils;

public final class TriggerMidaVikRule extends BaseMidaVikRule {
    public static final TriggerRuleCompanion Companion = new TriggerRuleCompanion();
    /**
     * Slots follow the field order max, unit, period; only index 1 holds a serializer, the other
     * two are null.
     */
    public static final KSerializer[] childSerializers;
    public final int max;
    public final int period;
    public final MidaVikUnit unit;

    static {
        KSerializer frequencyUnitSerializer;
        // This forces the lazy MidaVikUnit serializer when this class is initialised.
        frequencyUnitSerializer = MidaVikUnit.Companion.serializer();
        childSerializers = new KSerializer[]{null, frequencyUnitSerializer, null};
    }

    /**
     * Only the low three bits are checked, so seenMask 15 passes while seenMask 3 gives 3 & 7 = 3
     * and throws.
     */
    public TriggerMidaVikRule(int seenMask, int max, MidaVikUnit unit, int period) {
        // All three fields are required.
        if (7 != (seenMask & 7)) {
            PluginExceptionsKt.throwMissingFieldException(seenMask, 7, TriggerMidaVikRuleSerializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.max = max;
        this.unit = unit;
        this.period = period;
    }

    @Override
    public int getMax() {
        return this.max;
    }

    @Override
    public MidaVikUnit getUnit() {
        return this.unit;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof TriggerMidaVikRule)) {
            return false;
        }
        TriggerMidaVikRule triggerMidaVikRule = (TriggerMidaVikRule) other;
        return this.max == triggerMidaVikRule.max && this.unit == triggerMidaVikRule.unit && this.period == triggerMidaVikRule.period;
    }

    public int hashCode() {
        // Computes (max * 31 + unit hash) * 31 + period, e.g. max 2 and period 1 give (62 + h) *
        // 31 + 1; enum hashCode is identity-based, so h can differ between runs.
        return Integer.hashCode(this.period) + ((this.unit.hashCode() + (Integer.hashCode(this.max) * 31)) * 31);
    }

    public String toString() {
        return StringUtils.appendIntAndClose(new StringBuilder("TriggerMidaVikRule(max=").append(this.max).append(", unit=").append(this.unit).append(", period="), this.period, ')');
    }
}
