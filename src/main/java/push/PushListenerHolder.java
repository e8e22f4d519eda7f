package push;

import com.moengage.pushbase.push.PushMessageListener;

/**
 * The push cache of one SDK instance: the listener its push messages are handed to.
 */
public final class PushListenerHolder {

    public PushMessageListener listener;
}
