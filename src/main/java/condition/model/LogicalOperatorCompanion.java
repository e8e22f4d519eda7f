/*
 * Unwraps the cached LogicalOperator serializer, so the first call creates it.
 */
package condition.model;

public final class LogicalOperatorCompanion {
    public final kotlinx.serialization.KSerializer serializer() {
        return (kotlinx.serialization.KSerializer) LogicalOperator.getCachedSerializer().getValue();
    }
}
