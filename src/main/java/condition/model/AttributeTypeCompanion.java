package condition.model;

public final class AttributeTypeCompanion {
    public final ff.a_2 serializer() {
        return (ff.a_2) AttributeType.getCachedSerializer().getValue();
    }
}
