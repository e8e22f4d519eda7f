/*
 * Passes the completion of a pending screen flash clear up a chain of parents, with each object
 * guarded by its own lock.
 */
package app.camera;

import app.registry.ClassRegistry;

import kotlin.Unit;

public final class ScreenFlashWrapper {
    public final ScreenFlashWrapper parent;
    public final Object lock;
    public boolean screenFlashPending;

    public ScreenFlashWrapper(ScreenFlashWrapper screenFlashWrapper) {
        this.parent = screenFlashWrapper;
        this.lock = new Object();
    }

    public final void completePendingScreenFlashClear() {
        synchronized (this.lock) {
            // The parent is called while this lock is held, so locks are taken from child to
            // parent; with no parent, only an error is logged.
            if (this.screenFlashPending) {
                ScreenFlashWrapper screenFlashWrapper = this.parent;
                if (screenFlashWrapper != null) {
                    screenFlashWrapper.completePendingScreenFlashClear();
                } else {
                    ClassRegistry.logError("ScreenFlashWrapper", "completePendingScreenFlashClear: screenFlash is null!");
                }
            } else {
                ClassRegistry.logWarning("ScreenFlashWrapper", "completePendingScreenFlashClear: none pending!");
            }
            // The flag is cleared on every branch, so a second call only logs a warning.
            this.screenFlashPending = false;
            Unit unit = Unit.INSTANCE;
        }
    }

    /** Only acquires and releases the lock. */
    public final void awaitLock() {
        // Returns only once any thread inside completePendingScreenFlashClear on this object has
        // left it.
        synchronized (this.lock) {
            Unit unit = Unit.INSTANCE;
        }
    }
}
