/*
 * Supplies log text for several SDK subsystems that needs no captured object besides the selector.
 * Most kinds return a fixed string. Kinds 1 and 2 read the current size of
 * InstanceRegistry.instances when invoke() runs. Kind 27 returns a new InAppEventListener instead
 * of text, and any kind above 28 or below 0 gives the configuration-reset message.
 */
package app.sdk.core;

import java.util.Set;

import kotlin.jvm.functions.Function0;

import appstate.GlobalAppStateNotifier;

import unnamed.InAppEventListener;

public final class GeneralLogMessage implements Function0 {

    public final int kind;

    public GeneralLogMessage(int kind) {
        this.kind = kind;
    }

    /**
     * owner is accepted but not stored, so both constructors build the same object for a given
     * kind.
     */
    public GeneralLogMessage(Object owner, int kind) {
        this.kind = kind;
    }


    @Override
    public final Object invoke() {

        switch (this.kind) {
            case 0:
                // Reading the static lock triggers InstanceRegistry's class initialisation if it
                // has not already run; the local is not part of the message.
                Object lock = InstanceRegistry.lock;
                return "Core_SdkInstanceManager addInstanceIfPossible() Ignoring instance max limit reached.";
            case 1:
                // The size is read at the moment invoke() runs. Kind 1 labels it the current count
                // and kind 2 the updated count, and both read the same set.
                return "Core_SdkInstanceManager removeInstance(): Current Instance Count: " + InstanceRegistry.instances.size();
            case 2:
                return "Core_SdkInstanceManager removeInstance(): Updated Instance Count: " + InstanceRegistry.instances.size();
            case 3:
                Object lock2 = InstanceRegistry.lock;
                return "Core_SdkInstanceManager removeInstance() : ";
            case 4:
                return "Core_Notifier notifyActivityStateChange() : ";
            case 5:
                return "Core_Notifier onUserDeletionStarted() : ";
            case 6:
                return "Core_Notifier notifySDKRemoteConfigSync() : ";
            case 7:
                return "Core_Notifier notifySDKStorageStateChanged() : ";
            case 8:
                return "Core_Notifier notifySdkInitialised() : ";
            case 9:
                return "Core_Notifier onLogoutStarted() : ";
            case 10:
                return "Core_Notifier notifySDKEnvironmentSwitched() : ";
            case 11:
                return "Core_Notifier onLogoutCompleted() : ";
            case 12:
                return "Core_Notifier onUserDeletionCompleted() : ";
            case 13:
                return "Core_Notifier notifySdkDeInitialised() : ";
            case 14:
                return "BradeZa_6.4.0_NotifyHelper notifyNonMoEngagePush() : ";
            case 15:
                return "BradeZa_6.4.0_TokenRegistrationHandler registerForPush() : HMS app-id is null";
            case 16:
                return "BradeZa_6.4.0_TokenRegistrationHandler registerForPush() : ";
            case 17:
                return "BradeZa_6.4.0_TokenRegistrationHandler getEMUIVersion() : ";
            case 18:
                return "BradeZa_6.4.0_Utils isHuaweiMobileServicesAvailable() : ";
            case 19:
                return "Core_AdIdHelper getAdvertisementInfo() : Google Play Services not found.";
            case 20:
                return "Core_AdIdHelper getAdvertisementInfo() : ";
            case 21:
                // Touching GlobalAppStateNotifier.observers initialises that class if needed; the
                // set is not included in the message.
                Set<?> set = GlobalAppStateNotifier.observers;
                return "Core_GlobalAppStateNotifier addObserver() : ";
            case 22:
                Set<?> set2 = GlobalAppStateNotifier.observers;
                return "Core_GlobalAppStateNotifier notifyObservers() : ";
            case 23:
                return "Core_AnalyticsParser trafficSourceToJson() : ";
            case 24:
                return "InApp_10.1.0_MoEInAppHelper setSelfHandledListener() : Setting self handled listener";
            case 25:
                return "InApp_10.1.0_MoEInAppHelper showNudge() : Instance not initialised, cannot process further";
            case 26:
                return "InApp_10.1.0_MoEInAppHelper selfHandledDismissed() : ";
            case 27:
                // Returns a fresh InAppEventListener on each call, not a String, so code expecting
                // text must not use kind 27.
                return new InAppEventListener();
            case 28:
                return "InApp_10.1.0_ConfigurationChangeHandler showInAppOnConfigurationChange() : ";
            default:
                return "InApp_10.1.0_ConfigurationChangeHandler saveLastInAppShownData() : resetting";
        }
    }
}
