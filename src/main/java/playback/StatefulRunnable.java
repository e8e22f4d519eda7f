/*
 * Runs one deferred call with two booleans. Kind 0 notifies the CampaignResponseHandler behind a
 * FutureUtils delegate, and kind 1 the PreferenceHolder behind one. Any other kind passes
 * firstFlag as a String, together with both booleans, to NavigationController.i. Unlike
 * AtomicFlagRunnable it clears no pending flag. firstFlag must match the type its kind casts to,
 * or the cast throws ClassCastException.
 */
package playback;

import app.wrapper.CampaignResponseHandler;
import app.wrapper.PreferenceHolder;

import com.newrelic.agent.android.instrumentation.androidx.navigation.NavigationController;

public final class StatefulRunnable implements Runnable {
    public final int kind;
    public final Object firstFlag;
    public final boolean secondFlag;
    public final boolean target;

    public StatefulRunnable(Object firstFlag, boolean secondFlag, boolean target, int kind) {
        this.kind = kind;
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                CampaignResponseHandler.notifyChange((CampaignResponseHandler) ((FutureUtils) this.firstFlag).delegate,
                        this.secondFlag, this.target);
                return;
            case 1:
                ((PreferenceHolder) ((FutureUtils) this.firstFlag).delegate).notifyChange(this.secondFlag, this.target);
                return;
            default:
                boolean target = this.target;
                NavigationController.i((String) this.firstFlag, this.secondFlag, target);
                return;
        }
    }
}
