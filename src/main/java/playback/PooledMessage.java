/*
 * Holds one Message from when it is obtained until it is sent. Recycling clears it and returns the
 * holder to the shared pool in HandlerWrapper, which drops holders beyond 50.
 */
package playback;

import android.os.Message;

import java.util.ArrayList;

public final class PooledMessage {
    public Message message;

    public final void recycle() {
        this.message = null;
        ArrayList arrayList = HandlerWrapper.messagePool;
        synchronized (arrayList) {
            if (arrayList.size() < 50) {
                arrayList.add(this);
            }
        }
    }

    public final void sendAndRecycle() {
        Message message = this.message;
        // Since recycle clears message, sending from a holder that was already recycled fails here
        // with NullPointerException.
        message.getClass();
        message.sendToTarget();
        recycle();
    }
}
