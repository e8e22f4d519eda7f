/*
 * Produces one of thirty fixed outcomes, selected by an integer kind, when invoked as a Function0.
 * A logger can therefore hold the provider and build the text only if it actually logs. Kinds 0
 * through 28 each map to a specific message about push token registration, enabling or disabling
 * the SDK, setting user attributes or plugin lifecycle events. Any other kind returns the
 * reattach-after-config-change message.
 */
package moengage.logging;

import app.logging.Scheduler;

import kotlinx.serialization.internal.EnumsKt;

import datacenter.DataCenter;

import kotlin.jvm.functions.Function0;

public final class LogMessageProvider implements Function0 {
    public final int kind;

    /**
     * The kind is fixed at construction, so one instance always takes the same branch of invoke().
     */
    public LogMessageProvider(int i) {
        this.kind = i;
    }

    public LogMessageProvider(Scheduler scheduler, int i) {
        this.kind = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // The switch matches exact values. For example, kind 5 yields the run() token registration
        // message, while 29, 100 or -1 all fall through to default.
        switch (this.kind) {
            case 0:
                return "FCM_8.3.0_NotifyHelper notifyNonMoEngagePush() : ";
            case 1:
                return "FCM_8.3.0_TokenRegistrationHandler registerForPush() : Will try to register for push";
            case 2:
                return "FCM_8.3.0_TokenRegistrationHandler registerForPush() : ";
            case 3:
                return "FCM_8.3.0_TokenRegistrationHandler scheduleTokenRegistrationRetry() : ";
            case 4:
                return "FCM_8.3.0_TokenRegistrationHandler processTokenRegistrationResult() : Task<InstanceIdResult> failed. ";
            case 5:
                return "FCM_8.3.0_TokenRegistrationHandler run() : Will attempt to register for token";
            case 6:
                return "FCM_8.3.0_TokenRegistrationHandler cancelTokenRegistrationRetry() : ";
            case 7:
                // This is the only branch that returns something other than a String. It builds a
                // simple enum serializer over DataCenter.values() under the given serial name, so
                // callers using kind 7 must treat the result as a serializer.
                return EnumsKt.createSimpleEnumSerializer("com.moengage.core.DataCenter", DataCenter.values());
            case 8:
                return "Core_MoESdkStateHelper enableSdk() : ";
            case 9:
                return "Core_MoESdkStateHelper disableSdk() : ";
            case 10:
                return "Core_MoEAnalyticsHelper setAppStatus() : Instance not found";
            case 11:
                return "Core_MoEAnalyticsHelper setUserAttribute() : ";
            case 12:
                return "Core_MoEAnalyticsHelper setUserAttributeISODate() : ";
            case 13:
                return "MoEFlutter_MoEInitializer initialiseDefaultInstance() : Will try to initialize the sdk.";
            case 14:
                return "MoEFlutter_MoEInitializer initialiseDefaultInstance() : ";
            case 15:
                return "MoEFlutter_MoEInitializer addIntegrationMeta(): Add Integration Meta for AppId : YOUR_APP_ID";
            case 16:
                return "MoEFlutter_MoEInitializer getMoEngageFlutterVersion() : ";
            case 17:
                return "MoEFlutter_MoEngageFlutterPlugin onDetachedFromEngine() : Registering MoEngageFlutterPlugin";
            case 18:
                return "MoEFlutter_MoEngageFlutterPlugin onAppBackground() : Detaching the Framework";
            case 19:
                return "MoEFlutter_MoEngageFlutterPlugin onDetachedFromEngine() ";
            case 20:
                return "MoEFlutter_MoEngageFlutterPlugin onDetachedFromActivity() : Resetting methodChannel to `null`";
            case 21:
                return "MoEFlutter_MoEngageFlutterPlugin onAttachedToEngine() : Registering MoEngageFlutterPlugin";
            case 22:
                return "MoEFlutter_MoEngageFlutterPlugin setupNotificationChannel() :";
            case 23:
                return "MoEFlutter_MoEngageFlutterPlugin onDetachedFromActivityForConfigChanges() : Detached From Activity for Config changes";
            case 24:
                return "MoEFlutter_MoEngageFlutterPlugin requestPushPermission() :";
            case 25:
                return "MoEFlutter_MoEngageFlutterPlugin navigateToSettings() :";
            case 26:
                return "MoEFlutter_MoEngageFlutterPlugin onMethodCall() : No mapping for this method.";
            case 27:
                return "deleteUser(): ";
            case 28:
                return "MoEFlutter_MoEngageFlutterPlugin onMethodCall() : ";
            // Covers every kind outside 0 to 28, so an unexpected kind still yields a message
            // instead of throwing.
            default:
                return "MoEFlutter_MoEngageFlutterPlugin onReattachedToActivityForConfigChanges() : ReAttached To Activity for Config changes";
        }
    }
}
