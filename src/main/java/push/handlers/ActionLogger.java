/*
 * Builds an action-handler log message, chosen by messageId and produced when invoke() runs. Cases
 * 0 to 7 and the default append the action's string form. Case 8 reports a dismissal instead.
 */
package push.handlers;

import actions.DismissAction;

import app.sdk.core.DeviceAttributeHandler;

import app.wrapper.Action;

import kotlin.jvm.functions.Function0;

public final class ActionLogger implements Function0 {
    public final int messageId;
    public final DeviceAttributeHandler actionHandler;
    /**
     * Appended by string concatenation, so a null action shows as "null" rather than throwing.
     */
    public final Action action;

    public ActionLogger(DeviceAttributeHandler actionHandler, Action action, int messageId) {
        this.messageId = messageId;
        this.actionHandler = actionHandler;
        this.action = action;
    }

    @Override
    public final Object invoke() {
        // Values 0 to 8 have their own text. 9 or any negative value gives the callAction message.
        switch (messageId) {
            case 0:
                // As in every branch, getClass() only forces a null check on actionHandler.
                actionHandler.getClass();
                return "PushBase_9.6.0_ActionHandler onActionPerformed() : " + this.action;
            case 1:
                actionHandler.getClass();
                return "PushBase_9.6.0_ActionHandler trackAction() : Action: " + this.action;
            case 2:
                actionHandler.getClass();
                return "PushBase_9.6.0_ActionHandler navigationAction() : Navigation action " + this.action;
            case 3:
                actionHandler.getClass();
                return "PushBase_9.6.0_ActionHandler snoozeAction() : Action: " + this.action;
            case 4:
                actionHandler.getClass();
                return "PushBase_9.6.0_ActionHandler remindLaterAction() : Remind Later action: " + this.action;
            case 5:
                actionHandler.getClass();
                return "PushBase_9.6.0_ActionHandler customAction() : Action: " + this.action;
            case 6:
                actionHandler.getClass();
                return "PushBase_9.6.0_ActionHandler shareAction() : Action: " + this.action;
            case 7:
                actionHandler.getClass();
                return "PushBase_9.6.0_ActionHandler copyAction() : Action: " + this.action;
            case 8:
                StringBuilder sb = new StringBuilder("PushBase_9.6.0_ActionHandler dismissAction() : Dismissing notification with tag : ");
                actionHandler.getClass();
                // Case 8 requires action to be a DismissAction. Any other Action type throws
                // ClassCastException here.
                DismissAction dismissedNotification = (DismissAction) this.action;
                return sb.append((String) null).toString();
            default:
                actionHandler.getClass();
                return "PushBase_9.6.0_ActionHandler callAction() : Action: " + this.action;
        }
    }
}
