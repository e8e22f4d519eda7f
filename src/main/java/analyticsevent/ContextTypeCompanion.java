/*
 * Returns the shared ContextTypeSerializer singleton as a kotlinx KSerializer.
 */
package analyticsevent;

public final class ContextTypeCompanion {
    public final kotlinx.serialization.KSerializer serializer() {
        return ContextTypeSerializer.INSTANCE;
    }
}
