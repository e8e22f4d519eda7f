/*
 * Returns the shared ConfigMetaSerializer singleton from serializer() on every call.
 */
package app.config;

public final class ConfigMetaSerializerHolder {
    public final kotlinx.serialization.KSerializer serializer() {
        return ConfigMetaSerializer.INSTANCE;
    }
}
