/*
 * Builds log message text through Function0.invoke(), with the text chosen by the index fixed at
 * construction. Indices 0 to 5 cast target to SdkEventHandler and return a fixed prefix that names
 * an observer callback. Any other index casts target to String and places it between
 * "createInstance() : " and " not available". UserAccountTask builds an index-5 instance for the
 * message it logs when session start fails.
 */
package app.inapp.support;

import app.media.ThreadSafeHolder;
import util.StringUtils;
import kotlin.jvm.functions.Function0;

/**
 * target is typed as Object because two kinds are accepted: indices 0 to 5 expect a
 * SdkEventHandler, and any other index expects a String.
 */
public final class InAppModuleMessageSupplier implements Function0 {
    // Selects which log message invoke() builds
    public final int index;
    /**
     * A value of the wrong kind for index is not caught here; invoke() then fails its cast with
     * ClassCastException.
     */
    public final Object target;

    public InAppModuleMessageSupplier(Object target, int index) {
        this.index = index;
        this.target = target;
    }

    /**
     * For indices 0 to 5 the target is only cast and dereferenced through getClass(), so a null
     * target throws NullPointerException instead of returning text.
     */
    @Override
    public final Object invoke() {
        final Object target = this.target;
        switch (index) {
            case 0: {
                final ThreadSafeHolder holder;
                holder = SdkEventHandler.instanceRegistry;
                ((SdkEventHandler) target).getClass();
                // Indices 0 and 1 both name the onAction() callback; only index 0 adds the
                // not-enabled text.
                return "InApp_10.1.0_InAppStateObserver onAction() : InApp module not enabled";
            }

            case 1: {
                final SdkEventHandler evaluator;
                evaluator = (SdkEventHandler) target;
                ThreadSafeHolder holder = SdkEventHandler.instanceRegistry;
                evaluator.getClass();
                return "InApp_10.1.0_InAppStateObserver onAction() : ";
            }

            case 2: {
                ThreadSafeHolder holder = SdkEventHandler.instanceRegistry;
                ((SdkEventHandler) target).getClass();
                return "InApp_10.1.0_InAppStateObserver onSDKStorageConfigurationChange(): ";
            }

            case 3: {
                ThreadSafeHolder holder = SdkEventHandler.instanceRegistry;
                ((SdkEventHandler) target).getClass();
                return "InApp_10.1.0_InAppStateObserver onStateChange() : ";
            }

            case 4: {
                ThreadSafeHolder holder = SdkEventHandler.instanceRegistry;
                ((SdkEventHandler) target).getClass();
                return "InApp_10.1.0_InAppStateObserver onSdkDeInitialised() : ";
            }

            case 5: {
                SdkEventHandler evaluator = (SdkEventHandler) target;
                ThreadSafeHolder holder = SdkEventHandler.instanceRegistry;
                evaluator.getClass();
                return "InApp_10.1.0_InAppStateObserver onSdkInitialised(): ";
            }

            // A null target passes the String cast and reaches StringUtils.appendAndBuild as null,
            // together with the builder and the suffix.
            default:
                return StringUtils.appendAndBuild(new StringBuilder("createInstance() : "), (String) target, " not available");
        }
    }
}
