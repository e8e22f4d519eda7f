/*
 * Returns a fixed click-handler log message chosen by messageId when invoke() runs. No handler
 * state appears in the text.
 */
package push.handlers;

import app.init.ClickHandler;

import kotlin.jvm.functions.Function0;

public final class ClickLogger implements Function0 {
    public final int messageId;
    public final ClickHandler clickHandler;

    public ClickLogger(ClickHandler clickHandler, int messageId) {
        this.messageId = messageId;
        this.clickHandler = clickHandler;
    }

    @Override
    public final Object invoke() {
        switch (messageId) {
            case 0:
                // getClass() only null-checks clickHandler, so a null handler throws
                // NullPointerException.
                clickHandler.getClass();
                return "PushBase_9.6.0_ClickHandler onClick() : ";
            case 1:
                clickHandler.getClass();
                // Cases 1 and 3 return the same text, so the message alone does not tell them
                // apart.
                return "PushBase_9.6.0_ClickHandler dismissNotificationAfterClick() : ";
            case 2:
                clickHandler.getClass();
                return "PushBase_9.6.0_ClickHandler dismissNotificationAfterClick() : Notification dismiss is disabled, will not dismiss";
            case 3:
                clickHandler.getClass();
                return "PushBase_9.6.0_ClickHandler dismissNotificationAfterClick() : ";
            // Any messageId from 4 up, or below 0, gives the getClickIntentFlags message.
            default:
                clickHandler.getClass();
                return "PushBase_9.6.0_ClickHandler getClickIntentFlags() : ";
        }
    }
}
