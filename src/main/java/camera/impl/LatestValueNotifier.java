/*
 * Delivers the newest value held in a shared AtomicReference to an observer and merges rapid
 * updates into one delivery. dispatchVersion records a rising version under the object lock and
 * starts a delivery loop only if none is running. run keeps re-reading the reference until the
 * version stops moving, and it skips a value equal to the last one delivered. A j_2 value goes to
 * onError and anything else to onValue. Clearing isActive stops both methods.
 */
package camera.impl;

import app.inapp.CardExpiryChecker;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public final class LatestValueNotifier implements Runnable {
    public static final Object NO_VALUE = new Object();
    public final AtomicBoolean isActive = new AtomicBoolean(true);
    public Object lastNotified = NO_VALUE;
    public int lastVersion = -1;
    public boolean isDispatching = false;
    public final AtomicReference valueSource;
    public final K.a_2 executor;
    public final CardExpiryChecker observer;

    public LatestValueNotifier(AtomicReference atomicReference, K.a_2 mainThreadExecutor, CardExpiryChecker cardExpiryChecker) {
        this.valueSource = atomicReference;
        this.executor = mainThreadExecutor;
        this.observer = cardExpiryChecker;
    }

    /**
     * A version not above lastVersion is dropped, so callers must send increasing numbers: after
     * 3, a call with 2 does nothing. If a loop is already running, it picks up the new lastVersion
     * on its next check, and this call just returns.
     */
    public final void dispatchVersion(int version) {
        synchronized (this) {
            if (!this.isActive.get() || version <= this.lastVersion) {
                return;
            }
            this.lastVersion = version;
            if (this.isDispatching) {
                return;
            }
            this.isDispatching = true;
        }
        try {
            // The executor runs the task directly on the calling thread.
            this.executor.getClass();
            run();
        } catch (Throwable unused) {
            synchronized (this) {
                this.isDispatching = false;
            }
        }
    }

    @Override
    public final void run() {
        Object obj;
        int version;
        synchronized (this) {
            if (this.isActive.get()) {
                obj = this.valueSource.get();
                version = this.lastVersion;
            } else {
                this.isDispatching = false;
                return;
            }
        }
        // Example: run reads version 5, and during onValue a call with 6 sets lastVersion and
        // returns because a loop is running. The check below then sees 6 and not 5, so it reads
        // the reference again and delivers that value if it differs.
        while (true) {
            // lastNotified starts as the private NO_VALUE object, which equals nothing else, so
            // the first value is always delivered, even null. Only the single dispatching thread
            // touches lastNotified, which is why it is written outside the lock.
            if (!Objects.equals(this.lastNotified, obj)) {
                this.lastNotified = obj;
                if (obj instanceof I.j_2) {
                    CardExpiryChecker cardExpiryChecker = this.observer;
                    ((I.j_2) obj).getClass();
                    cardExpiryChecker.onError(null);
                } else {
                    this.observer.onValue(obj);
                }
            }
            synchronized (this) {
                if (version == this.lastVersion || !this.isActive.get()) {
                    this.isDispatching = false;
                    return;
                }
                obj = this.valueSource.get();
                version = this.lastVersion;
            }
        }
    }
}
