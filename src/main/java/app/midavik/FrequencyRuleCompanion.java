/*
 * Returns BaseMidaVikRule's lazily built serializer cast to KSerializer; the first call triggers
 * its construction.
 */
package app.midavik;

import kotlinx.serialization.KSerializer;

public final class FrequencyRuleCompanion {
    public final KSerializer serializer() {
        return (KSerializer) BaseMidaVikRule.serializerDelegate.getValue();
    }
}
