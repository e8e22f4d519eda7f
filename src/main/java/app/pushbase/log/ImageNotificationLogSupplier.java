/*
 * Does two jobs on one notification data object. Selector 0 builds the applied-image log message,
 * and any other value returns a boolean, with clean-up as a side effect.
 */
package app.pushbase.log;

import kotlin.jvm.functions.Function0;

import cleanup.CampaignCleaner;

import model.NotificationData;

public final class ImageNotificationLogSupplier implements Function0 {
    public final int selector;
    public final NotificationData this$0;

    public ImageNotificationLogSupplier(NotificationData notificationData, int n) {
        this.selector = n;
        this.this$0 = notificationData;
    }

    @Override
    public final Object invoke() {
        switch (this.selector) {
            case 0: {
                return "buildImageNotification(): Applied Big Picture with Image : " + this.this$0.imageUrl;
            }
        }
        // A persistent notification triggers CampaignCleaner.clean() and yields false. Otherwise
        // nothing is cleaned and true is returned.
        boolean persistent = this.this$0.features.persistent;
        if (persistent) {
            CampaignCleaner.clean();
            return false;
        }
        return true;
    }
}
