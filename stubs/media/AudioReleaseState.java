// Stand-in for media3's audio sink release state: the lock, the count of pending track releases and their executor.
package media;

import java.util.concurrent.ExecutorService;

public final class AudioReleaseState {
    public static final Object releaseLock = new Object();
    public static int pendingReleaseCount;
    public static ExecutorService releaseExecutor;
}
