/*
 * Supplies the push helper's fixed log messages by selector, holding the push tracking state only
 * for a null check. Selectors 0 to 16 have explicit cases, and any other value gives the
 * permission request count message.
 */
package app.pushbase.log;

import kotlin.jvm.functions.Function0;

public final class PushHelperLogSupplier implements Function0 {
    public final int selector;
    /**
     * Its state never goes into a message.
     */
    public final PushTrackingState this$0;

    public PushHelperLogSupplier(PushTrackingState pushTrackingState, int n) {
        this.selector = n;
        this.this$0 = pushTrackingState;
    }

    @Override
    public final Object invoke() {
        switch (this.selector) {
            case 0: {
                this.this$0.getClass();
                return "PushBase_9.6.0_PushHelper setUpNotificationChannels() : ";
            }
            // Cases 1 and 2 differ only in the space before the colon, as do cases 6 and 7, and
            // cases 4 and 5 are identical. So these pairs of selectors give the same or nearly the
            // same text.
            case 1: {
                this.this$0.getClass();
                return "PushBase_9.6.0_PushHelper trackPushPermissionOptInAttemptedForAllInstances(): ";
            }
            case 2: {
                this.this$0.getClass();
                return "PushBase_9.6.0_PushHelper trackPushPermissionOptInAttemptedForAllInstances() : ";
            }
            case 3: {
                this.this$0.getClass();
                // Case 3 is the only message about click logging; the messages around it end in ":
                // " with the method name alone.
                return "PushBase_9.6.0_PushHelper logNotificationClick() : Will process notification click";
            }
            case 4: {
                this.this$0.getClass();
                return "PushBase_9.6.0_PushHelper createMoEngageChannels() : ";
            }
            case 5: {
                this.this$0.getClass();
                return "PushBase_9.6.0_PushHelper createMoEngageChannels() : ";
            }
            case 6: {
                this.this$0.getClass();
                return "PushBase_9.6.0_PushHelper handlePushPayload(): ";
            }
            case 7: {
                this.this$0.getClass();
                return "PushBase_9.6.0_PushHelper handlePushPayload() : ";
            }
            case 8: {
                this.this$0.getClass();
                return "PushBase_9.6.0_PushHelper navigateToNotificationSettings(): ";
            }
            case 9: {
                this.this$0.getClass();
                return "PushBase_9.6.0_PushHelper writeMessageToInboxAndUpdateClick() : ";
            }
            case 10: {
                this.this$0.getClass();
                return "PushBase_9.6.0_PushHelper isSelfHandledNotification() : ";
            }
            case 11: {
                this.this$0.getClass();
                return "PushBase_9.6.0_PushHelper navigateToSettings() : ";
            }
            case 12: {
                this.this$0.getClass();
                // Cases 12 to 14 follow the permission request: the start, the already-granted
                // exit, and the refusal on devices below Android 13.
                return "PushBase_9.6.0_PushHelper requestNotificationPermission() : requesting push permission if needed";
            }
            case 13: {
                this.this$0.getClass();
                return "PushBase_9.6.0_PushHelper requestNotificationPermission() : notification permission already granted.";
            }
            case 14: {
                this.this$0.getClass();
                return "PushBase_9.6.0_PushHelper requestPushPermission() : Cannot request permission on devices below Android 13";
            }
            case 15: {
                this.this$0.getClass();
                return "PushBase_9.6.0_PushHelper writeMessageToInbox() : ";
            }
            case 16: {
                this.this$0.getClass();
                // Case 16 reports the initialisation check in handlePushPayload, which fails when
                // the SDK is not set up or is set up for another environment.
                return "PushBase_9.6.0_PushHelper handlePushPayload() : MoEngage SDK is not initialised, or initialised for a different environment.";
            }
        }
        this.this$0.getClass();
        // The default also catches negative and out-of-range selectors.
        return "PushBase_9.6.0_PushHelper updatePushPermissionRequestCount() : ";
    }
}
