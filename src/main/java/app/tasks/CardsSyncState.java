package app.tasks;

import android.content.Context;

import app.notification.NotificationStateObserver;
import app.userstate.UserEvent;
import app.userstate.UserStateData;
import app.userstate.UserStateObserver;
import app.worker.WorkerTask;
import appstate.AppStateEvent;
import appstate.AppStateListener;
import appstate.CommandData;
import app.logging2.EventTaskResult;
import campaigns.brilebex.BrileBexClickTracker;
import core.model.SdkInstance;
import logging.Logger2;

/**
 * A module's listener on an SDK instance's app status, user state and notification state
 * notifiers; kind 1 is the campaigns core one, which keeps the stored link clicks in step.
 */
public final class CardsSyncState implements AppStateListener, UserStateObserver, NotificationStateObserver {
    public final Context context;
    public final SdkInstance sdkInstance;
    // Selects which module this listener acts for.
    public final int kind;

    public CardsSyncState(Context context, SdkInstance sdkInstance, int i) {
        this.context = context;
        this.sdkInstance = sdkInstance;
        this.kind = i;
    }

    /**
     * In the background no click retry runs, so the retry executor is stopped and the pending
     * clicks handed to the sync job; in the foreground the sync is scheduled.
     */
    @Override // appstate.AppStateListener
    public void onAppStateChange(CommandData appStateData) {
        Logger2.log(sdkInstance.getLogger(), 0, null, null, () -> "CampaignsCore_CardsSyncState onAppStateChange() : " + appStateData.getEvent(), 7);
        Runnable task = new WorkerTask(this, appStateData.getEvent() == AppStateEvent.APP_BACKGROUND ? 6 : 8);
        run(task, appStateData.isEnabled());
    }

    /**
     * The stored clicks belong to the user that logged out or was deleted, so they are cleared;
     * other user state changes are ignored.
     */
    @Override // app.userstate.UserStateObserver
    public void onStateChanged(UserStateData data) {
        Logger2.log(sdkInstance.getLogger(), 0, null, null, () -> "CampaignsCore_CardsSyncState onStateChanged() : " + data.getState(), 7);
        UserEvent state = data.getState();
        if (state != UserEvent.LOGOUT_COMPLETED && state != UserEvent.USER_DELETION_COMPLETED) {
            return;
        }
        run(new WorkerTask(this, 0), data.shouldHandleAsync);
    }

    // The stored clicks do not depend on the notification state; the change is only logged.
    @Override // app.notification.NotificationStateObserver
    public void onNotificationStateChanged(EventTaskResult data) {
        Logger2.log(sdkInstance.getLogger(), 0, null, null, () -> "CampaignsCore_CardsSyncState onNotificationStateChanged() : " + data.data, 7);
    }

    // The stored clicks handed to the click sync job.
    public void sync() {
        BrileBexClickTracker.getInstance(sdkInstance).scheduleClickTrackSync(context.getApplicationContext());
    }

    // Queued on the task handler when async, else run on the notifying thread.
    private void run(Runnable task, boolean async) {
        try {
            if (async) {
                sdkInstance.getTaskHandler().submitRunnable(task);
            } else {
                task.run();
            }
        } catch (Throwable t) {
            Logger2.log(sdkInstance.getLogger(), 1, t, null, () -> "CampaignsCore_CardsSyncState run() : ", 4);
        }
    }
}
