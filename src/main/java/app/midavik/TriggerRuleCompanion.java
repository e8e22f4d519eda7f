package app.midavik;

import kotlinx.serialization.KSerializer;

public final class TriggerRuleCompanion {
    public final KSerializer serializer() {
        // Returns the shared serializer singleton for TriggerMidaVikRule.
        return TriggerMidaVikRuleSerializer.INSTANCE;
    }
}
