/*
 * Wraps an Android Handler and lends PooledMessage holders from one static pool shared by all
 * wrappers. The pool keeps up to 50 holders, and every access to it synchronizes on the list.
 */
package playback;

import android.os.Handler;

import java.util.ArrayList;

import assertions.Assertions;

public final class HandlerWrapper {
    public static final ArrayList messagePool = new ArrayList(50);
    public final Handler handler;

    public HandlerWrapper(Handler handler) {
        this.handler = handler;
    }

    public static PooledMessage obtainPooledMessage() {
        PooledMessage pooledMessage;
        ArrayList list = messagePool;
        synchronized (list) {
            // Takes the last free holder when there is one, otherwise allocates a new one;
            // PooledMessage.recycle puts holders back.
            pooledMessage = list.isEmpty() ? new PooledMessage() : (PooledMessage) list.remove(list.size() - 1);
        }
        return pooledMessage;
    }

    public final PooledMessage obtainMessage(int messageType, Object payload) {
        PooledMessage obtainPooledMessage = obtainPooledMessage();
        // The Message comes from this wrapper's Handler, so sending it delivers it to that
        // handler.
        obtainPooledMessage.message = this.handler.obtainMessage(messageType, payload);
        return obtainPooledMessage;
    }

    public final boolean post(Runnable action) {
        return this.handler.post(action);
    }

    public final void removeMessages(int what) {
        // A what of 0 fails the argument check before the handler is touched.
        Assertions.checkArgument(what != 0);
        this.handler.removeMessages(what);
    }

    public final boolean sendEmptyMessage(int what) {
        return this.handler.sendEmptyMessage(what);
    }
}
