package app.settings.model;

import kotlinx.serialization.KSerializer;

public final class ValueTypeSerializers {
    /**
     * Returns the serializer held by SourceType's lazy holder, so it is built once.
     */
    public final KSerializer serializer() {
        return (KSerializer) SourceType.getCachedSerializerDelegate().getValue();
    }
}
