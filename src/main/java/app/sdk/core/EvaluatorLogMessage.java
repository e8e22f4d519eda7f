/*
 * Returns the evaluator's log line for an interactive-event check when kind is 0, and for a
 * unique-id check for any other kind.
 */
package app.sdk.core;

import app.functions.PlatformFactory;

import kotlin.jvm.functions.Function0;

public final class EvaluatorLogMessage implements Function0 {

    public final int kind;
    public final PlatformFactory evaluator;

    public EvaluatorLogMessage(PlatformFactory platformFactory, int kind) {
        this.kind = kind;
        this.evaluator = platformFactory;
    }

    @Override
    public final Object invoke() {

        String tag = "Core_MoECoreEvaluator ";
        switch (this.kind) {
            case 0:
                // Throws NullPointerException if evaluator is null; the evaluator does not appear
                // in the text.
                this.evaluator.getClass();
                return tag + "isInteractiveEvent() : ";
            default:
                this.evaluator.getClass();
                return tag + "isValidUniqueId() : ";
        }
    }
}
