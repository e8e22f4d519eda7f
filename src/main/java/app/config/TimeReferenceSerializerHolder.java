package app.config;

public final class TimeReferenceSerializerHolder {
    public final ff.a_2 serializer() {
        return ConfigPayloadSerializer.INSTANCE;
    }
}
