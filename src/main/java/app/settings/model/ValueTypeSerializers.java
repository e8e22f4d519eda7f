/*
 * Returns SourceType's cached serializer, which is created on the first call and reused after
 * that.
 */
package app.settings.model;

public final class ValueTypeSerializers {
    public final kotlinx.serialization.KSerializer serializer() {
        return (kotlinx.serialization.KSerializer) SourceType.getCachedSerializerDelegate().getValue();
    }
}
