package condition.model;

public final class ConditionSerializerHolder {
    public final ff.a_2 serializer() {
        return AttributeFilterSerializer.INSTANCE;
    }
}
