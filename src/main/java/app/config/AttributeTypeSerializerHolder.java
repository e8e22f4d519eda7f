package app.config;

public final class AttributeTypeSerializerHolder {
    public final ff.a_2 serializer() {
        return ConfigResponseSerializer.INSTANCE;
    }
}
