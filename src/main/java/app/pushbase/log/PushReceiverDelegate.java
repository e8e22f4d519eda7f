/*
 * Forwards to one of four static methods on the receiver class, chosen by the selector, passing
 * the stored receiver and returning the result unchanged. Selectors 0, 1 and 2 have their own
 * targets, and any other value goes to the last one. The call happens only when invoke runs, not
 * at construction.
 */
package app.pushbase.log;

import com.moengage.pushbase.internal.MoEPushReceiver;

import kotlin.jvm.functions.Function0;

public final class PushReceiverDelegate implements Function0 {
    public final int selector;
    public final MoEPushReceiver this$0;

    public PushReceiverDelegate(MoEPushReceiver moEPushReceiver, int n) {
        this.selector = n;
        this.this$0 = moEPushReceiver;
    }

    @Override
    public final Object invoke() {
        switch (this.selector) {
            case 0: {
                return MoEPushReceiver.d(this.this$0);
            }
            case 1: {
                return MoEPushReceiver.a(this.this$0);
            }
            case 2: {
                return MoEPushReceiver.e(this.this$0);
            }
        }
        return MoEPushReceiver.c(this.this$0);
    }
}
