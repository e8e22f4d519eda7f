/*
 * Supplies a fixed log message lazily through Function0, picked by the integer given at
 * construction. invoke() touches the held sync state, then returns that variant's constant text.
 */
package app.tasks;

import kotlin.jvm.functions.Function0;

public final class CardsStateObserverLog implements Function0 {
    // Selects which log message this instance returns.
    public final int variant;
    public final CardsSyncState syncState;

    public CardsStateObserverLog(CardsSyncState syncState, int i) {
        this.variant = i;
        this.syncState = syncState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Variants 0 to 3 give the state-change prefix and 4 gives deInitialise with no space
        // before the colon. Any other value, 5 and up or negative, reaches the default.
        switch (this.variant) {
            case 0:
                // Each branch calls getClass() on syncState, so a null state throws
                // NullPointerException before any text is returned.
                this.syncState.getClass();
                return "CardsCore_3.4.0_CardsStateObserver onStateChange() : ";
            case 1:
                this.syncState.getClass();
                return "CardsCore_3.4.0_CardsStateObserver onStateChange() : ";
            case 2:
                this.syncState.getClass();
                return "CardsCore_3.4.0_CardsStateObserver onStateChange() : ";
            case 3:
                this.syncState.getClass();
                return "CardsCore_3.4.0_CardsStateObserver onStateChange() : ";
            case 4:
                this.syncState.getClass();
                return "CardsCore_3.4.0_CardsStateObserver deInitialise(): ";
            default:
                this.syncState.getClass();
                return "CardsCore_3.4.0_CardsStateObserver deInitialise() : ";
        }
    }
}
