package util;

import android.os.Looper;

public abstract class TimeRange {

    /**
     * Throws IllegalStateException when called off the main thread.
     */
    public static void assertMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Must be called on the main thread");
        }
    }
}
