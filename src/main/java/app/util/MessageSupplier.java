/*
 * Serves many unrelated suppliers from one Function0: the index given at construction picks a
 * branch of invoke. Most branches return fixed log text; case 0 probes for a card UI class by
 * reflection and logs when that lands in the catch, case 18 returns a random integer, case 20
 * builds a push listener holder, and cases 6 to 8 pass through values from the CrashlyticsWorkers
 * companion. CardUiHandlerCheck wraps case 0 in a lazy, so there the probe runs once.
 */
package app.util;

import com.google.firebase.crashlytics.internal.concurrency.CrashlyticsWorkers;
import com.moengage.pushbase.push.PushMessageListener;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.random.Random;

import push.PushListenerHolder;

import app.inapp.support.InAppModuleMessageSupplier;
import logging.Logger2;

public final class MessageSupplier implements Function0 {

    /**
     * Fixed at construction and read on every invoke; there is no caching, so each call reruns the
     * chosen branch.
     */
    public final int index;

    public MessageSupplier(Object obj, int index) {
        this.index = index;
    }

    public MessageSupplier(int id) {
        this.index = id;
    }

    @Override
    public Object invoke() {
        switch (index) {
            case 0:
                try {
                    // newInstance either returns an object or throws, so a found class with a
                    // working no-argument constructor hits the explicit ClassCastException, while
                    // a missing class or failing constructor throws on its own; each path reaches
                    // the catch, and the case then returns null.
                    if (Class.forName("com.moengage.cards.ui.internal.CardUIHandlerImpl").getDeclaredConstructor().newInstance() != null) {
                        throw new ClassCastException();
                    }
                } catch (Throwable th) {
                    Lazy lazyLogger = Logger2.lazyInstance;
                    // Logging goes through the shared Logger2 instance obtained from its lazy,
                    // with an InAppModuleMessageSupplier built from the class name and index 6 as
                    // the message.
                    Logger2.log((Logger2) lazyLogger.getValue(), 3, null, null, new InAppModuleMessageSupplier("com.moengage.cards.ui.internal.CardUIHandlerImpl", 6), 6);
                }
                return null;
            case 1:
                return "updateSyncedDeviceDataPoints(): ";
            case 2:
                return "saveCrashTrace(): ";
            case 3:
                return "deleteSyncedCrashes(): ";
            case 4:
                return "saveSyncedCrashData(): ";
            case 5:
                return "Core_DatabaseMigrationHelper migrateAttributeCacheTable() : Closing cursor";
            case 6:
                return CrashlyticsWorkers.Companion.c();
            case 7:
                return CrashlyticsWorkers.Companion.a();
            case 8:
                return CrashlyticsWorkers.Companion.b();
            case 9:
                return "Core_DataUtils getDeviceInfo(): ";
            case 10:
                return "Core_DataUtils getDeviceInfo(): device info tracking disabled.";
            case 11:
                return "Core_DataUtils getDeviceInfo(): data tracking opted out";
            case 12:
                return "Core_DataUtils writeDataPointToStorage(): user state check failed";
            case 13:
                return "Core_DataUtils writeDataPointToStorage(): User Deletion is in progress, Cannot Write Data Point To Storage";
            case 14:
                return "getActivities() : ";
            case 15:
                return "PushBase_9.6.0_MoEPushHelper registerMessageListener() : Instance not initialised, cannot process further";
            case 16:
                return "PushBase_9.6.0_MoEPushHelper onPushPermissionGranted() : Below Android 13, ignoring";
            case 17:
                return "PushBase_9.6.0_MoEPushHelper pushPermissionResponse() : ";
            case 18:
                // nextInt(2147418112) gives 0 to 2147418111, so adding 65536 yields 65536 to
                // 2147483647, exactly Integer.MAX_VALUE at the top and never overflowing; the
                // result is boxed as Integer.
                return Random.Default.nextInt(2147418112) + 65536;
            case 19:
                return "buildImageNotification(): Bitmap is null, cannot build Big Picture style";
            case 20:
                // Returns a new holder with a new listener on every call, so callers do not share
                // one.
                PushListenerHolder holder = new PushListenerHolder();
                holder.listener = new PushMessageListener();
                return holder;
            case 21:
                return "PushBase_9.6.0_StatsTracker logNotificationDismissed() : ";
            case 22:
                return "PushBase_9.6.0_StatsTracker addAttributesToProperties() : ";
            case 23:
                return "PushBase_9.6.0_StatsTracker addTemplateMetaToProperties() : ";
            case 24:
                return "PushBase_9.6.0_StatsTracker logNotificationClick() : ";
            case 25:
                return "PushBase_9.6.0_StatsTracker logNotificationClick() : Campaign id not present";
            case 26:
                return "PushBase_9.6.0_StatsTracker logNotificationImpression() : Campaign Id empty";
            case 27:
                return "PushBase_9.6.0_StatsTracker logNotificationImpression() : ";
            case 28:
                return "PushBase_9.6.0_Utils clearData() : ";
            default:
                return "PushBase_9.6.0_Utils dismissSummaryNotificationIfRequired(): removing summary notification";
        }
    }
}
