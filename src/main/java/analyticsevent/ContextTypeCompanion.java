package analyticsevent;

public final class ContextTypeCompanion {
    /**
     * Returns the shared singleton, so every call yields the same serializer instance.
     */
    public final ff.a_2 serializer() {
        return ContextTypeSerializer.INSTANCE;
    }
}
