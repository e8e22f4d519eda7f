/*
 * Supplies fixed log messages for the big-picture notification builder, chosen by the integer
 * selector set at construction. Selectors 0 to 5 each map to one message. Any other value,
 * including a negative one, falls through to the message about failing to fetch the animated image
 * URL. The builder reference is read only to check it for null.
 */
package app.pushbase.log;

import app.firebase.BigPictureNotificationBuilder;

import kotlin.jvm.functions.Function0;

public final class BigPictureLogSupplier implements Function0 {
    public final int selector;
    public final BigPictureNotificationBuilder this$0;

    /**
     * The selector is not range-checked; an unknown value is not an error and yields the default
     * message.
     */
    public BigPictureLogSupplier(BigPictureNotificationBuilder bigPictureNotificationBuilder, int n) {
        this.selector = n;
        this.this$0 = bigPictureNotificationBuilder;
    }

    @Override
    public final Object invoke() {
        switch (this.selector) {
            case 0: {
                // getClass() is called only so that a null builder throws NullPointerException,
                // and its result is discarded.
                this.this$0.getClass();
                return "PushBase_9.6.0_BigPictureNotificationBuilder buildNotificationWithBigPicture: Attempting to add big picture style.";
            }
            case 1: {
                this.this$0.getClass();
                return "PushBase_9.6.0_BigPictureNotificationBuilder buildNotificationWithBigPicture: No valid image style found.";
            }
            case 2: {
                this.this$0.getClass();
                return "PushBase_9.6.0_BigPictureNotificationBuilder applyImageStyleIfExists(): Image Url is null or blank";
            }
            case 3: {
                this.this$0.getClass();
                return "PushBase_9.6.0_BigPictureNotificationBuilder applyAnimatedImageStyle(): Animated Image URL is null or blank.";
            }
            case 4: {
                this.this$0.getClass();
                return "PushBase_9.6.0_BigPictureNotificationBuilder applyAnimatedImageStyle(): Animated Image not supported on current Android version.";
            }
            case 5: {
                this.this$0.getClass();
                return "PushBase_9.6.0_BigPictureNotificationBuilder applyAnimatedImageStyle(): Animated Image not supported on current OEM";
            }
        }
        this.this$0.getClass();
        return "PushBase_9.6.0_BigPictureNotificationBuilder applyAnimatedImageStyle():  Cannot fetch animated image url";
    }
}
