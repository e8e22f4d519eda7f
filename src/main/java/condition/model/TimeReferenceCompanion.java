package condition.model;

public final class TimeReferenceCompanion {
    public final ff.a_2 serializer() {
        return (ff.a_2) TimeReference.getCachedSerializer().getValue();
    }
}
