/*
 * Returns the TagsMidaVikRuleSerializer singleton; every call gives the same instance.
 */
package app.midavik;

import kotlinx.serialization.KSerializer;

public final class TagsMidaVikRuleCompanion {
    public final KSerializer serializer() {
        return TagsMidaVikRuleSerializer.INSTANCE;
    }
}
