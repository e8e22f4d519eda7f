/*
 * Builds a log text only when invoked, picking a fixed prefix by the kind given at construction
 * and appending the argument; kind 14 reports usage info and kind 26 a loaded module.
 */
package push.handlers;

import kotlin.jvm.functions.Function0;

public final class LogFunction implements Function0 {
    public final int kind;
    public final Object owner;
    public final Object argument;

    public LogFunction(int kind, Object owner, Object argument) {
        this.kind = kind;
        this.owner = owner;
        this.argument = argument;
    }

    @Override
    public final Object invoke() {
        // The argument is joined by string concatenation, so a null argument shows as null in the
        // text.
        switch (kind) {
            case 14:
                return "Core_FeaturesUsageTracker addUsageInfo() : Usage info: " + this.argument;
            case 26:
                return "Core_SdkInitialiser loadModules() : Module loaded: " + this.argument;
            // Kind 25 and any unknown kind: the argument is the module whose setup failed.
            default:
                return "Core_SdkInitialiser loadModules() : Module setup failed: " + this.argument;
        }
    }
}
