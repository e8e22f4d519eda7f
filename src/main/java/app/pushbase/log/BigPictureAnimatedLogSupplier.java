/*
 * Builds the log message for the animated big-picture step when invoke is called. The selector set
 * at construction picks the text: 0 reports that the animated image was applied, and any other
 * value reports that the URL format is not supported. Both messages end with the payload's
 * animatedImageUrl, read at invoke time rather than when the supplier is created.
 */
package app.pushbase.log;

import app.firebase.BigPictureNotificationBuilder;

import kotlin.jvm.functions.Function0;

import model.NotificationData;

public final class BigPictureAnimatedLogSupplier implements Function0 {
    public final int selector;
    public final BigPictureNotificationBuilder this$0;
    public final NotificationData this$1;

    public BigPictureAnimatedLogSupplier(BigPictureNotificationBuilder bigPictureNotificationBuilder, NotificationData notificationData, int n) {
        this.selector = n;
        this.this$0 = bigPictureNotificationBuilder;
        this.this$1 = notificationData;
    }

    @Override
    public final Object invoke() {
        switch (this.selector) {
            case 0: {
                this.this$0.getClass();
                return "PushBase_9.6.0_BigPictureNotificationBuilder applyAnimatedImageStyle(): Applied Big Picture with Animated Image : " + this.this$1.animatedImageUrl;
            }
        }
        this.this$0.getClass();
        return "PushBase_9.6.0_BigPictureNotificationBuilder applyAnimatedImageStyle(): Animated Image URL is not in a supported format , " + this.this$1.animatedImageUrl;
    }
}
