/*
 * Runs CacheManager.deInitialise for the stored observer on whatever thread executes this
 * Runnable.
 */
package app.runner;

public final class StateObserverRunnable implements Runnable {
    public final int caseId;
    public final CacheManager observer;

    public StateObserverRunnable(CacheManager cacheManager, int i) {
        this.caseId = i;
        this.observer = cacheManager;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Both branches make the same call, so caseId has no effect. Any value, 0 or 7 alike,
        // de-initialises the observer once.
        switch (this.caseId) {
            case 0:
                CacheManager.deInitialise(this.observer);
                return;
            default:
                CacheManager.deInitialise(this.observer);
                return;
        }
    }
}
