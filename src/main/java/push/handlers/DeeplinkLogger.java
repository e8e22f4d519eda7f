/*
 * Formats a redirection log message that carries a Uri. messageId chooses between two method
 * prefixes when invoke() runs.
 */
package push.handlers;

import app.inapp.PushToInAppHandler;

import android.net.Uri;

import kotlin.jvm.functions.Function0;

public final class DeeplinkLogger implements Function0 {
    public final int messageId;
    public final PushToInAppHandler pushToInAppHandler;
    /**
     * Concatenated through its string form, so a null uri prints as "null".
     */
    public final Uri uri;

    public DeeplinkLogger(PushToInAppHandler pushToInAppHandler, Uri uri, int messageId) {
        this.messageId = messageId;
        this.pushToInAppHandler = pushToInAppHandler;
        this.uri = uri;
    }

    @Override
    public final Object invoke() {
        switch (this.messageId) {
            case 0:
                pushToInAppHandler.getClass();
                return "PushBase_9.6.0_RedirectionHandler inflateDeeplink() : Url: " + this.uri;
            // Every messageId other than 0, including negatives, yields the
            // handleNonDefaultClickAction text.
            default:
                pushToInAppHandler.getClass();
                return "PushBase_9.6.0_RedirectionHandler handleNonDefaultClickAction() : Uri: " + this.uri;
        }
    }
}
