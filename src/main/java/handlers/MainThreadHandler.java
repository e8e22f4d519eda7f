/*
 * Creates a Handler bound to the main Looper, so its posted work runs on the main thread.
 */
package handlers;

import android.os.Handler;
import android.os.Looper;

public final class MainThreadHandler {
    public final Handler handler;

    public MainThreadHandler() {
        Looper mainLooper = Looper.getMainLooper();
        this.handler = new Handler(mainLooper);
    }
}
