/*
 * Builds two notification-handler log messages from one data object: selector 0 for fetching the
 * intent, and any other value for storing the campaign id.
 */
package app.pushbase.log;

import kotlin.jvm.functions.Function0;

import push.model.NotificationData;

public final class NotificationHandlerIntentLogSupplier implements Function0 {
    public final int selector;
    public final PushNotificationHandler this$0;
    public final NotificationData this$1;

    public NotificationHandlerIntentLogSupplier(PushNotificationHandler pushNotificationHandler, NotificationData notificationData, int n) {
        this.selector = n;
        this.this$0 = pushNotificationHandler;
        this.this$1 = notificationData;
    }

    @Override
    public final Object invoke() {
        switch (this.selector) {
            case 0: {
                this.this$0.getClass();
                // Concatenates the whole data object, so this text comes from its toString(). The
                // other case uses only the campaign id, cast to String.
                return "PushBase_9.6.0_NotificationHandler getNotificationIntent() : Fetching notification intent. " + this.this$1;
            }
        }
        this.this$0.getClass();
        return "PushBase_9.6.0_NotificationHandler storeCampaignId() : Storing campaign id: " + (String)this.this$1.campaignId;
    }
}
