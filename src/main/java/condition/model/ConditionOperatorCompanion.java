/*
 * Unwraps the cached ConditionOperator serializer, so the first call creates it.
 */
package condition.model;

public final class ConditionOperatorCompanion {
    public final kotlinx.serialization.KSerializer serializer() {
        return (kotlinx.serialization.KSerializer) ConditionOperator.getCachedSerializer().getValue();
    }
}
