/*
 * Static entry point returning the DebuggerLogConfig serializer singleton.
 */
package app.debugger;

public final class DebuggerLogConfigCompanion {
    public final kotlinx.serialization.KSerializer serializer() {
        return DebuggerLogConfigSerializer.INSTANCE;
    }
}
