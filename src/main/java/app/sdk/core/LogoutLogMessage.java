/*
 * Produces the logout handler's log lines on demand. Kinds 0 to 4 map to start, not-allowed,
 * completed, error and tracking messages, and any other kind gives the listener-notification
 * message. A null handler throws when the message is built.
 */
package app.sdk.core;

import kotlin.jvm.functions.Function0;

public final class LogoutLogMessage implements Function0 {

    public final int kind;
    public final NotificationHandler holder;

    public LogoutLogMessage(NotificationHandler notificationHandler, int kind) {
        this.kind = kind;
        this.holder = notificationHandler;
    }

    @Override
    public final Object invoke() {


        String tag = "Core_LogoutHandler ";
        // Kind 3's text is only the handleLogout prefix with no detail, so extra context has to
        // come from elsewhere in the log call.
        switch (this.kind) {
            case 0:
                this.holder.getClass();
                return tag + "handleLogout() : Logout process started.";
            case 1:
                this.holder.getClass();
                return tag + "handleLogout() : User activity not allowed";
            case 2:
                this.holder.getClass();
                return tag + "handleLogout() : Logout process completed.";
            case 3:
                this.holder.getClass();
                return tag + "handleLogout() : ";
            case 4:
                this.holder.getClass();
                return tag + "trackLogoutEvent() : ";
            default:
                this.holder.getClass();
                return tag + "notifyLogoutCompleteListener() : ";
        }
    }
}
