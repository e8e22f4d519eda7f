/*
 * Returns the shared TriggerSerializer singleton as a kotlinx KSerializer.
 */
package analyticsevent;

public final class TriggerCompanion {
    public final kotlinx.serialization.KSerializer serializer() {
        return TriggerSerializer.INSTANCE;
    }
}
