/*
 * Produces one of two dismissNotificationAfterClick log messages about a notification payload,
 * chosen by messageId when invoke() runs.
 */
package push.handlers;

import tracking.EventTracker;

import app.init.ClickHandler;

import core.model.SdkInstance;

import kotlin.jvm.functions.Function0;

import payload.NotificationData;

public final class ClickCampaignLogger implements Function0 {
    public final int messageId;
    public final ClickHandler clickHandler;
    public final NotificationData payload;

    public ClickCampaignLogger(ClickHandler clickHandler, NotificationData payload, int messageId) {
        this.messageId = messageId;
        this.clickHandler = clickHandler;
        this.payload = payload;
    }

    @Override
    public final Object invoke() {
        switch (this.messageId) {
            case 0:
                this.clickHandler.getClass();
                // Case 0 reads only the payload's campaign id. The handler is null-checked but not
                // otherwise used.
                return "PushBase_9.6.0_ClickHandler dismissNotificationAfterClick() : Campaign-id: " + (String) payload.campaignId;
            default:
                ClickHandler clickHandler = this.clickHandler;
                clickHandler.getClass();
                // Any messageId other than 0 lands here and calls isPersistentNotification with
                // the handler's sdkInstance. The result therefore reflects state at invoke time,
                // not at construction.
                SdkInstance instance = clickHandler.sdkInstance;
                return "PushBase_9.6.0_ClickHandler dismissNotificationAfterClick() : is persistent notification? "
                        + EventTracker.isPersistentNotification(payload, instance);
        }
    }
}
