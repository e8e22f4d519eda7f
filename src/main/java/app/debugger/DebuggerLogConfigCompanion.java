package app.debugger;

public final class DebuggerLogConfigCompanion {
    /**
     * Always returns the one shared DebuggerLogConfig serializer instance.
     */
    public final ff.a_2 serializer() {
        return DebuggerLogConfigSerializer.INSTANCE;
    }
}
