package app.settings.model;

public final class ValueTypeSerializers {
    /**
     * Returns the serializer held by SourceType's lazy holder, so it is built once.
     */
    public final ff.a_2 serializer() {
        return (ff.a_2) SourceType.getCachedSerializerDelegate().getValue();
    }
}
