/*
 * Runs one of two actions, picked by the integer given at construction, using the shared sync
 * state as it stands when run() executes. It either refreshes the card manager for the state's SDK
 * instance or passes the state to CardsSyncState.handleStateChange.
 */
package app.tasks;

import app.cards2.CardRegistry;
import app.media.ThreadSafeHolder;

public final class StateDispatchRunnable implements Runnable {
    // Selects which action this instance runs.
    public final int variant;
    public final CardsSyncState syncState;

    public StateDispatchRunnable(CardsSyncState syncState, int i) {
        this.variant = i;
        this.syncState = syncState;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.variant) {
            case 0:
                ThreadSafeHolder threadSafeHolder = CardRegistry.statsCache;
                // Variants 0 and 1 both look up the card manager only when run() executes, then
                // refresh it with the state's current context.
                CardRegistry.getCardManager(this.syncState.sdkInstance).refresh(this.syncState.context);
                return;
            case 1:
                ThreadSafeHolder threadSafeHolder2 = CardRegistry.statsCache;
                CardRegistry.getCardManager(this.syncState.sdkInstance).refresh(this.syncState.context);
                return;
            case 2:
                CardsSyncState.handleStateChange(this.syncState);
                return;
            // Variant 2 and any value other than 0, 1 or 2 hand the state to handleStateChange.
            default:
                CardsSyncState.handleStateChange(this.syncState);
                return;
        }
    }
}
