/*
 * Clears a shared pending flag and then forwards two booleans to a change notifier reached through
 * a FutureUtils delegate. Kind 0 casts the delegate to CampaignResponseHandler and calls its
 * static notifyChange. Any other kind casts it to PreferenceHolder and calls notifyChange on it.
 */
package playback;

import app.wrapper.CampaignResponseHandler;
import app.wrapper.PreferenceHolder;

import java.util.concurrent.atomic.AtomicBoolean;

public final class AtomicFlagRunnable implements Runnable {
    public final int kind;
    public final AtomicBoolean pendingFlag;
    public final Object firstFlag;
    public final boolean secondFlag;
    public final boolean thirdFlag;

    public AtomicFlagRunnable(Object firstFlag, AtomicBoolean pendingFlag, boolean secondFlag, boolean thirdFlag, int kind) {
        this.kind = kind;
        this.firstFlag = firstFlag;
        this.pendingFlag = pendingFlag;
        this.secondFlag = secondFlag;
        this.thirdFlag = thirdFlag;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // firstFlag must be a FutureUtils whose delegate matches the kind; otherwise the
                // cast throws ClassCastException.
                FutureUtils listeningDecorator = (FutureUtils) this.firstFlag;
                listeningDecorator.getClass();
                // The flag is cleared before notifying, so code that checks it sees nothing
                // pending once the notification has begun.
                this.pendingFlag.set(false);
                CampaignResponseHandler.notifyChange((CampaignResponseHandler) listeningDecorator.delegate, this.secondFlag,
                        this.thirdFlag);
                return;
            default:
                FutureUtils listeningDecorator2 = (FutureUtils) this.firstFlag;
                listeningDecorator2.getClass();
                this.pendingFlag.set(false);
                ((PreferenceHolder) listeningDecorator2.delegate).notifyChange(this.secondFlag, this.thirdFlag);
                return;
        }
    }
}
