/*
 * Returns the shared ConfigPayloadSerializer singleton from serializer() on every call.
 */
package app.config;

public final class TimeReferenceSerializerHolder {
    public final kotlinx.serialization.KSerializer serializer() {
        return ConfigPayloadSerializer.INSTANCE;
    }
}
