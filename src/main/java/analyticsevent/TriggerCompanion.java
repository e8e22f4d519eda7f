package analyticsevent;

public final class TriggerCompanion {
    /**
     * Returns the shared singleton, so every call yields the same serializer instance.
     */
    public final ff.a_2 serializer() {
        return TriggerSerializer.INSTANCE;
    }
}
