/*
 * Creates each HandlerWrapper around a new Handler bound to the given looper and callback;
 * INSTANCE holds no state.
 */
package playback;

import android.os.Handler;
import android.os.Looper;

public final class HandlerProvider {
    public static final HandlerProvider INSTANCE = new HandlerProvider();

    public final HandlerWrapper createHandler(Looper looper, Handler.Callback callback) {
        return new HandlerWrapper(new Handler(looper, callback));
    }
}
