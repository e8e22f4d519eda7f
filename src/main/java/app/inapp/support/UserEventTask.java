/*
 * Hands a UserStateData event to one of two handlers for a CampaignEvaluator, with the handler
 * picked by the index fixed at construction. Indices 0 and 1 pass the event to the instance's
 * InAppController through onUserStateChanged along with the owner's context. Index 2 and every
 * other index build a new BigPictureNotificationBuilder with argument 1 and call its process
 * method with the owner's context, SDK instance and the event.
 */
package app.inapp.support;

import app.firebase.BigPictureNotificationBuilder;
import app.inapp.CampaignRepositoryHolder;
import app.media.ThreadSafeHolder;
import app.userstate.UserStateData;

public final class UserEventTask implements Runnable {
    // Selects which handler run() passes the event to
    public final int index;
    public final CampaignEvaluator owner;
    /**
     * Passed unchanged to whichever handler runs; run() does no null check on it.
     */
    public final UserStateData event;

    public UserEventTask(CampaignEvaluator owner, UserStateData event, int index) {
        this.index = index;
        this.owner = owner;
        this.event = event;
    }

    @Override
    public final void run() {
        final UserStateData data = this.event;
        final CampaignEvaluator owner = this.owner;
        // owner's context and sdkInstance are read only when run() executes, so a null owner
        // throws NullPointerException there for every index.
        switch (index) {
            case 0: {
                final ThreadSafeHolder holder;
                holder = CampaignRepositoryHolder.holder;
                CampaignRepositoryHolder.getController(owner.sdkInstance).onUserStateChanged(owner.context, data);
                return;
            }

            case 1: {
                final ThreadSafeHolder holder;
                holder = CampaignRepositoryHolder.holder;
                CampaignRepositoryHolder.getController(owner.sdkInstance).onUserStateChanged(owner.context, data);
                return;
            }

            case 2: {
                final BigPictureNotificationBuilder builder = new BigPictureNotificationBuilder(1);
                builder.process(owner.context, owner.sdkInstance, data);
                return;
            }

            default: {
                final BigPictureNotificationBuilder builderB = new BigPictureNotificationBuilder(1);
                builderB.process(owner.context, owner.sdkInstance, data);
                return;
            }
        }
    }
}
