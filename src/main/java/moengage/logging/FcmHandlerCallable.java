/*
 * Wraps one of four static FcmHandlerImpl helpers as a deferred Function0. The stored kind picks
 * the helper, and invoke() calls it with the stored handler and returns its result.
 */
package moengage.logging;

import com.moengage.firebase.internal.FcmHandlerImpl;

import kotlin.jvm.functions.Function0;

public final class FcmHandlerCallable implements Function0 {
    public final int kind;
    public final FcmHandlerImpl handler;

    public FcmHandlerCallable(FcmHandlerImpl fcmHandlerImpl, int i) {
        this.kind = i;
        this.handler = fcmHandlerImpl;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return FcmHandlerImpl.c(this.handler);
            case 1:
                return FcmHandlerImpl.b(this.handler);
            case 2:
                return FcmHandlerImpl.d(this.handler);
            // Any kind other than 0, 1 or 2, negative values included, lands here and calls a.
            default:
                return FcmHandlerImpl.a(this.handler);
        }
    }
}
