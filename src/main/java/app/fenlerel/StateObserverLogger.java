/*
 * Kotlin Function0 that returns a fixed log-message prefix chosen by mode: an onStateChange prefix
 * for modes 0 and 1, which differ only by a space before the colon, and a deInitialise prefix for
 * 2 and any other value.
 */
package app.fenlerel;

import kotlin.jvm.functions.Function0;

public final class StateObserverLogger implements Function0 {

    public final SdkEventHandler handler;
    public final int mode;

    public StateObserverLogger(SdkEventHandler sdkEventHandler, int mode) {
        this.mode = mode;
        this.handler = sdkEventHandler;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                // The getClass() result is discarded, so a null handler makes invoke throw
                // NullPointerException before any text is returned.
                this.handler.getClass();
                return "PushBase_9.6.0_PushBaseStateObserver onStateChange() : ";
            case 1:
                this.handler.getClass();
                return "PushBase_9.6.0_PushBaseStateObserver onStateChange(): ";
            case 2:
                this.handler.getClass();
                return "PushBase_9.6.0_PushBaseStateObserver deInitialise(): ";
            default:
                this.handler.getClass();
                return "PushBase_9.6.0_PushBaseStateObserver deInitialise(): ";
        }
    }
}
