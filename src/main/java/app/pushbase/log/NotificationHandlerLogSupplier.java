/*
 * Maps a selector to one of the notification handler's fixed log messages. These cover clear and
 * dismiss notices, payload handling, inbox-only campaigns, self-handled notifications, building,
 * click handling and post-processing. Selectors 0 to 24 each have their own message, and any other
 * value falls through to the handleNotification prefix. The handler is held only for a null check,
 * so every message is constant text.
 */
package app.pushbase.log;

import kotlin.jvm.functions.Function0;

public final class NotificationHandlerLogSupplier implements Function0 {
    public final int selector;
    /**
     * The handler's state is never read; it is only null-checked by the getClass() calls.
     */
    public final PushNotificationHandler this$0;

    /**
     * Selectors are bare numbers that mean something only through this switch, so changing a
     * case's number or text changes what every caller using that number logs.
     */
    public NotificationHandlerLogSupplier(PushNotificationHandler pushNotificationHandler, int n) {
        this.selector = n;
        this.this$0 = pushNotificationHandler;
    }

    @Override
    public final Object invoke() {
        switch (this.selector) {
            case 0: {
                this.this$0.getClass();
                return "PushBase_9.6.0_NotificationHandler notifyNotificationCleared() : Notifying notification Clear/dismiss";
            }
            case 1: {
                this.this$0.getClass();
                // Cases 1 and 10 both describe the inbox-only path, from handleNotification and
                // from processInboxOnlyCampaign.
                return "PushBase_9.6.0_NotificationHandler handleNotification() : Campaign should only be saved in inbox, will save and return.";
            }
            case 2: {
                this.this$0.getClass();
                // Cases 2 to 4 cover the build-image and re-posting decisions inside
                // handleNotification.
                return "PushBase_9.6.0_NotificationHandler handleNotification() : Build image notification.";
            }
            case 3: {
                this.this$0.getClass();
                return "PushBase_9.6.0_NotificationHandler handleNotification() : re-posting not required.";
            }
            case 4: {
                this.this$0.getClass();
                return "PushBase_9.6.0_NotificationHandler handleNotification() : Posting Notification Update as silent";
            }
            case 5: {
                this.this$0.getClass();
                // Messages ending in ": " hold only the method name with no detail.
                return "PushBase_9.6.0_NotificationHandler postSummaryNotificationIfRequired(): ";
            }
            case 6: {
                this.this$0.getClass();
                // Cases 6 and 7 bracket processing of a self-handled notification: the normal
                // path, then the error.
                return "PushBase_9.6.0_NotificationHandler handleSelfHandledNotification() : Processing self-handled notification.";
            }
            case 7: {
                this.this$0.getClass();
                return "PushBase_9.6.0_NotificationHandler handleSelfHandledNotification() : Error processing self-handled notification.";
            }
            case 8: {
                this.this$0.getClass();
                return "PushBase_9.6.0_NotificationHandler cancelAlarmForPreviousNotification() : ";
            }
            case 9: {
                this.this$0.getClass();
                return "PushBase_9.6.0_NotificationHandler notifyPostNotificationReceived() : Passing onPostNotificationReceived() callback if required";
            }
            case 10: {
                this.this$0.getClass();
                return "PushBase_9.6.0_NotificationHandler processInboxOnlyCampaign() : Campaign need not be shown in notification drawer. Will be saved in inbox.";
            }
            case 11: {
                this.this$0.getClass();
                return "PushBase_9.6.0_NotificationHandler notifyNotificationReceived() : Notifying notification received if required.";
            }
            case 12: {
                this.this$0.getClass();
                return "PushBase_9.6.0_NotificationHandler buildNotification() : ";
            }
            case 13: {
                this.this$0.getClass();
                return "PushBase_9.6.0_NotificationHandler buildNotification() : Applying Big Text Style";
            }
            case 14: {
                this.this$0.getClass();
                // Case 14 reports that the update is cancelled because showing multiple
                // notifications is disabled.
                return "PushBase_9.6.0_NotificationHandler handleShowMultipleNotification() : showMultipleNotification is disabled, cancelling notification update.";
            }
            case 15: {
                this.this$0.getClass();
                // Cases 15 and 21 to 23 trace the click path: the start, the application handling
                // redirection itself, the SDK handling it, and a bare prefix.
                return "PushBase_9.6.0_NotificationHandler onNotificationClick() : Will process notification click.";
            }
            case 16: {
                this.this$0.getClass();
                // Cases 16 to 18 mark the start, the inbox step and the end of post-processing.
                return "PushBase_9.6.0_NotificationHandler postNotificationProcessing() : ";
            }
            case 17: {
                this.this$0.getClass();
                return "PushBase_9.6.0_NotificationHandler postNotificationProcessing() : Will add campaign to inbox if needed";
            }
            case 18: {
                this.this$0.getClass();
                return "PushBase_9.6.0_NotificationHandler postNotificationProcessing() : completed postNotificationProcessing()";
            }
            case 19: {
                this.this$0.getClass();
                return "PushBase_9.6.0_NotificationHandler removeExistingNotificationFromDrawerIfAny() : ";
            }
            case 20: {
                this.this$0.getClass();
                return "PushBase_9.6.0_NotificationHandler processServerDrivenConfig() : Processing server driven config";
            }
            case 21: {
                this.this$0.getClass();
                return "PushBase_9.6.0_NotificationHandler onNotificationClick() : Application handled redirection, will not process further.";
            }
            case 22: {
                this.this$0.getClass();
                return "PushBase_9.6.0_NotificationHandler onNotificationClick() : SDK processing notification click";
            }
            case 23: {
                this.this$0.getClass();
                return "PushBase_9.6.0_NotificationHandler onNotificationClick() : ";
            }
            case 24: {
                this.this$0.getClass();
                // Case 24 and the default both belong to handleNotification. The default is also
                // returned for any unknown selector, so a mistyped number logs this message
                // instead of failing.
                return "PushBase_9.6.0_NotificationHandler handleNotification() : Will process notification payload.";
            }
        }
        this.this$0.getClass();
        return "PushBase_9.6.0_NotificationHandler handleNotification() : ";
    }
}
