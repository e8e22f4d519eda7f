/*
 * Returns the shared ConfigResponseSerializer singleton from serializer() on every call.
 */
package app.config;

public final class AttributeTypeSerializerHolder {
    public final kotlinx.serialization.KSerializer serializer() {
        return ConfigResponseSerializer.INSTANCE;
    }
}
