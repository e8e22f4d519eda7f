/*
 * Unwraps the cached TimeReference serializer, so the first call creates it.
 */
package condition.model;

public final class TimeReferenceCompanion {
    public final kotlinx.serialization.KSerializer serializer() {
        return (kotlinx.serialization.KSerializer) TimeReference.getCachedSerializer().getValue();
    }
}
