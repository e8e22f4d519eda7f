/*
 * Supplies the state observer's log lines for state changes and de-initialisation, chosen by
 * caseId in invoke.
 */
package app.runner;

import kotlin.jvm.functions.Function0;

public final class StateObserverLog implements Function0 {
    public final int caseId;
    public final CacheManager observer;

    public StateObserverLog(CacheManager cacheManager, int i) {
        this.caseId = i;
        this.observer = cacheManager;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Cases 0 and 1 differ only in the space before the colon, as do case 2 and the default.
        // Any id from 3 upward, or below 0, returns the "deInitialise() : " text.
        switch (this.caseId) {
            case 0:
                // getClass() is called only so that a null observer throws NullPointerException.
                this.observer.getClass();
                return "TriggerEvaluator_2.4.0_TriggerEvaluatorStateObserver onStateChange() : ";
            case 1:
                this.observer.getClass();
                return "TriggerEvaluator_2.4.0_TriggerEvaluatorStateObserver onStateChange(): ";
            case 2:
                this.observer.getClass();
                return "TriggerEvaluator_2.4.0_TriggerEvaluatorStateObserver deInitialise(): ";
            default:
                this.observer.getClass();
                return "TriggerEvaluator_2.4.0_TriggerEvaluatorStateObserver deInitialise() : ";
        }
    }
}
