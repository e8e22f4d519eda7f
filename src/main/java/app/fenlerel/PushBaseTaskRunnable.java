/*
 * Runnable that holds an SdkEventHandler and an int mode fixed at construction and, when run,
 * picks one of two actions by mode. Modes 0 and 1 both build a PushToInAppHandler from the
 * handler's SDK instance with the argument 4 and report an opt-status change of false for the
 * handler's context. Mode 2 and every other value pass the handler to
 * SdkEventHandler.clearInstanceData.
 */
package app.fenlerel;

import app.inapp.PushToInAppHandler;

public final class PushBaseTaskRunnable implements Runnable {

    public final SdkEventHandler observer;
    public final int mode;

    public PushBaseTaskRunnable(SdkEventHandler sdkEventHandler, int mode) {
        this.mode = mode;
        this.observer = sdkEventHandler;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                SdkEventHandler sdkEventHandler = this.observer;
                new PushToInAppHandler(sdkEventHandler.getSdkInstance(), 4).onOptStatusChanged(sdkEventHandler.getContext(), false);
                return;
            case 1:
                SdkEventHandler sdkEventHandler2 = this.observer;
                new PushToInAppHandler(sdkEventHandler2.getSdkInstance(), 4).onOptStatusChanged(sdkEventHandler2.getContext(), false);
                return;
            case 2:
                SdkEventHandler.clearInstanceData(this.observer);
                return;
            default:
                SdkEventHandler.clearInstanceData(this.observer);
                return;
        }
    }
}
