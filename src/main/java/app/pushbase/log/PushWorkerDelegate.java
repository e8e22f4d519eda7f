/*
 * Defers one of three static calls on the worker class, with the stored worker as the argument,
 * and returns the result as is. Selectors 0 and 1 have their own targets, and any other value
 * takes the default one.
 */
package app.pushbase.log;

import com.moengage.pushbase.internal.MoEPushWorker;

import kotlin.jvm.functions.Function0;

public final class PushWorkerDelegate implements Function0 {
    public final int selector;
    public final MoEPushWorker this$0;

    public PushWorkerDelegate(MoEPushWorker moEPushWorker, int n) {
        this.selector = n;
        this.this$0 = moEPushWorker;
    }

    @Override
    public final Object invoke() {
        switch (this.selector) {
            case 0: {
                return MoEPushWorker.b(this.this$0);
            }
            case 1: {
                return MoEPushWorker.d(this.this$0);
            }
        }
        return MoEPushWorker.c(this.this$0);
    }
}
