/*
 * Produces log messages, picked by the selector, for the notification builder's steps: styling,
 * large icon, auto-dismiss and action buttons. Only selector 2 reads builder state; the rest are
 * fixed text.
 */
package app.pushbase.log;

import app.wrapper.NotificationBuilder;

import kotlin.jvm.functions.Function0;

import model.NotificationData;

public final class NotificationBuilderLogSupplier implements Function0 {
    public final int selector;
    public final NotificationBuilder this$0;

    public NotificationBuilderLogSupplier(NotificationBuilder notificationBuilder, int n) {
        this.selector = n;
        this.this$0 = notificationBuilder;
    }

    @Override
    public final Object invoke() {
        switch (this.selector) {
            case 0: {
                this.this$0.getClass();
                return "PushBase_9.6.0_NotificationBuilder applyBigTextStyle() : Applying Big Text Style for the notification";
            }
            case 1: {
                this.this$0.getClass();
                return "PushBase_9.6.0_NotificationBuilder setNotificationLargeIcon(): Setting Large Icon Failed.";
            }
            case 2: {
                this.this$0.getClass();
                // Reads the builder's payload at invoke time and casts it to NotificationData, so
                // a non-null payload of another type throws ClassCastException. The dismiss time
                // shown is whatever the features hold at that moment.
                return "PushBase_9.6.0_NotificationBuilder addAutoDismissIfAny() : Dismiss time: " + ((NotificationData)this.this$0.payload).features.dismissTime;
            }
            case 3: {
                this.this$0.getClass();
                return "PushBase_9.6.0_NotificationBuilder addActionButtonToNotification() : Adding action buttons";
            }
        }
        this.this$0.getClass();
        return "PushBase_9.6.0_NotificationBuilder addActionButtonToNotification() : ";
    }
}
