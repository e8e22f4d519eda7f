package app.cache;

/**
 * Base of the serial kinds in serial.kinds. Also holds whether the app is in the foreground, which
 * is read when data is stamped with the app state.
 */
public abstract class CacheKeys {
    /**
     * True while the app is in the foreground. Written on the main thread and read from worker
     * threads, hence volatile.
     */
    public static volatile boolean isForeground;
}
