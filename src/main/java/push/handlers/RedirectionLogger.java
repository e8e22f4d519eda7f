/*
 * Returns a fixed redirection log message, picked by messageId when invoke() runs. The messages
 * cover both onHandleRedirection and handleNonDefaultClickAction steps. The handler is only
 * null-checked; none of its state reaches the text.
 */
package push.handlers;

import app.inapp.PushToInAppHandler;

import kotlin.jvm.functions.Function0;

public final class RedirectionLogger implements Function0 {
    public final int messageId;
    public final PushToInAppHandler pushToInAppHandler;

    public RedirectionLogger(PushToInAppHandler pushToInAppHandler, int messageId) {
        this.messageId = messageId;
        this.pushToInAppHandler = pushToInAppHandler;
    }

    @Override
    public final Object invoke() {
        // Values 0 to 8 each have a case. Anything else, such as 9 or -1, falls to the default.
        switch (messageId) {
            case 0:
                // getClass() dereferences pushToInAppHandler, so a null handler throws
                // NullPointerException in every branch.
                pushToInAppHandler.getClass();
                return "PushBase_9.6.0_RedirectionHandler onHandleRedirection() : Will redirect user";
            case 1:
                pushToInAppHandler.getClass();
                return "PushBase_9.6.0_RedirectionHandler handleNonDefaultClickAction() : synthesizing back-stack";
            case 2:
                pushToInAppHandler.getClass();
                // Cases 2 and 6 end after the colon and carry no detail of their own.
                return "PushBase_9.6.0_RedirectionHandler handleNonDefaultClickAction() : ";
            case 3:
                pushToInAppHandler.getClass();
                return "PushBase_9.6.0_RedirectionHandler onHandleRedirection() : Processing default notification click";
            case 4:
                pushToInAppHandler.getClass();
                return "PushBase_9.6.0_RedirectionHandler onHandleRedirection() : Will inflate deeplink";
            case 5:
                pushToInAppHandler.getClass();
                return "PushBase_9.6.0_RedirectionHandler onHandleRedirection() : building back-stack";
            case 6:
                pushToInAppHandler.getClass();
                return "PushBase_9.6.0_RedirectionHandler onHandleRedirection() : ";
            case 7:
                pushToInAppHandler.getClass();
                return "PushBase_9.6.0_RedirectionHandler handleNonDefaultClickAction() : Not a valid action";
            case 8:
                pushToInAppHandler.getClass();
                return "PushBase_9.6.0_RedirectionHandler handleNonDefaultClickAction() : Web View Disabled";
            // Differs from case 7 only by its trailing period, so a log search for one text misses
            // the other.
            default:
                pushToInAppHandler.getClass();
                return "PushBase_9.6.0_RedirectionHandler handleNonDefaultClickAction() : Not a valid action.";
        }
    }
}
