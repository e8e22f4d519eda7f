package app.config;

public final class ConfigMetaSerializerHolder {
    public final ff.a_2 serializer() {
        return ConfigMetaSerializer.INSTANCE;
    }
}
