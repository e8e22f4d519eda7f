/*
 * Supplies one fixed action-handler log message, chosen by messageId. As a Function0, the text is
 * produced only when invoke() runs. Each message names a handler method and the reason an action
 * was rejected there.
 */
package push.handlers;

import app.sdk.core.DeviceAttributeHandler;

import kotlin.jvm.functions.Function0;

public final class ActionErrorLogger implements Function0 {
    /**
     * Values 0 to 11 each map to their own text. Any other value falls to the default.
     */
    public final int messageId;
    /**
     * Used only for a null check; none of its state goes into the text.
     */
    public final DeviceAttributeHandler actionHandler;

    public ActionErrorLogger(DeviceAttributeHandler actionHandler, int messageId) {
        this.messageId = messageId;
        this.actionHandler = actionHandler;
    }

    @Override
    public final Object invoke() {
        switch (messageId) {
            case 0:
                // getClass() here only dereferences actionHandler, so a null handler throws
                // NullPointerException instead of returning text. Every branch repeats this.
                actionHandler.getClass();
                return "PushBase_9.6.0_ActionHandler trackAction() : Not a track action.";
            case 1:
                actionHandler.getClass();
                return "PushBase_9.6.0_ActionHandler trackAction() : Not a valid track type.";
            case 2:
                actionHandler.getClass();
                return "PushBase_9.6.0_ActionHandler navigationAction() : Not a navigation action";
            case 3:
                actionHandler.getClass();
                return "PushBase_9.6.0_ActionHandler snoozeAction() : Not a snooze action.";
            case 4:
                actionHandler.getClass();
                return "PushBase_9.6.0_ActionHandler remindLaterAction() : Not a remind later action";
            case 5:
                actionHandler.getClass();
                return "PushBase_9.6.0_ActionHandler onActionPerformed() : Did not find a suitable action";
            case 6:
                actionHandler.getClass();
                return "PushBase_9.6.0_ActionHandler customAction() : Not a custom action";
            case 7:
                actionHandler.getClass();
                return "PushBase_9.6.0_ActionHandler shareAction() : Not a share action.";
            case 8:
                actionHandler.getClass();
                // Ends after the colon with no detail, unlike the other messages.
                return "PushBase_9.6.0_ActionHandler onActionPerformed() : ";
            case 9:
                actionHandler.getClass();
                return "PushBase_9.6.0_ActionHandler copyAction() : Not a copy action";
            case 10:
                actionHandler.getClass();
                return "PushBase_9.6.0_ActionHandler dismissAction() : Not a dismiss action";
            case 11:
                actionHandler.getClass();
                return "PushBase_9.6.0_ActionHandler callAction() : Not a call action.";
            // Reached by 12, 13 or any negative messageId. All of these return the phone-number
            // text, which names the same method as case 11.
            default:
                actionHandler.getClass();
                return "PushBase_9.6.0_ActionHandler callAction() : Not a valid phone number";
        }
    }
}
