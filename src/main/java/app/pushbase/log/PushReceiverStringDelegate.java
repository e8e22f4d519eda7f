/*
 * Defers a call to one of three static methods on the receiver class, passing the stored receiver
 * and string, so the call happens only when invoke runs. Selectors 0 and 1 have their own targets,
 * and any other value uses the default one, whose result is returned as is.
 */
package app.pushbase.log;

import com.moengage.pushbase.internal.MoEPushReceiver;

import kotlin.jvm.functions.Function0;

public final class PushReceiverStringDelegate implements Function0 {
    public final int selector;
    public final MoEPushReceiver this$0;
    public final String this$1;

    public PushReceiverStringDelegate(MoEPushReceiver moEPushReceiver, String string, int n) {
        this.selector = n;
        this.this$0 = moEPushReceiver;
        this.this$1 = string;
    }

    @Override
    public final Object invoke() {
        switch (this.selector) {
            case 0: {
                return MoEPushReceiver.g(this.this$0, this.this$1);
            }
            case 1: {
                return MoEPushReceiver.b(this.this$0, this.this$1);
            }
        }
        return MoEPushReceiver.f(this.this$0, this.this$1);
    }
}
