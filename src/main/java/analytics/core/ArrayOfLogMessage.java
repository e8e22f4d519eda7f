/*
 * Holds one fixed log-message prefix behind a shared singleton, so the text is produced only when
 * a caller invokes it.
 */
package analytics.core;

import kotlin.jvm.functions.Function0;

public final class ArrayOfLogMessage implements Function0 {
    /**
     * The class has no state, so one shared instance serves every caller.
     */
    public static final ArrayOfLogMessage INSTANCE = new ArrayOfLogMessage();

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return "Core_DataUtils isArrayOf() : ";
    }
}
