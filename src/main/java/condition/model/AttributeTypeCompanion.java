/*
 * Unwraps the cached AttributeType serializer, so the first call creates it.
 */
package condition.model;

public final class AttributeTypeCompanion {
    public final kotlinx.serialization.KSerializer serializer() {
        return (kotlinx.serialization.KSerializer) AttributeType.getCachedSerializer().getValue();
    }
}
