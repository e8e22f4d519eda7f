/*
 * Supplies log messages, chosen by selector, for push utility functions and the reporting manager,
 * plus two serialization objects. Selectors 0 to 17 return fixed push-utility messages. Selector
 * 18 builds a Json configuration and 19 builds an enum serializer for sync triggers. Selectors 20
 * to 28 and the default return reporting-manager messages. The only state kept is the selector, so
 * every selector that returns a string always returns the same text.
 */
package app.pushbase.log;

import app.functions.SwitchingFunction;

import core.reporting.ReportsManager;
import core.reporting.SyncTrigger;

import java.lang.annotation.Annotation;
import java.util.concurrent.ScheduledExecutorService;

import kotlinx.serialization.internal.EnumsKt;
import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class GeneralLogSupplier implements Function0 {
    /**
     * Set at construction; any value outside 0 to 28 falls through to the final shutdown message.
     */
    public final int selector;

    public GeneralLogSupplier(int n) {
        this.selector = n;
    }

    @Override
    public final Object invoke() {
        switch (this.selector) {
            case 0: {
                // Cases 0 and 1 explain why image deletion stops early. Cases ending in ": " hold
                // only the function name and no detail.
                return "PushBase_9.6.0_Utils deleteCachedImages(): Cannot proceed further campaignId is empty.";
            }
            case 1: {
                return "PushBase_9.6.0_Utils deleteCachedImages(): Deletion not required for persistent push notification clicked.";
            }
            case 2: {
                return "PushBase_9.6.0_Utils deleteCachedImages() : ";
            }
            case 3: {
                return "PushBase_9.6.0_Utils notifyTokenAvailable() : ";
            }
            case 4: {
                return "PushBase_9.6.0_Utils convertBundleToJsonString() : ";
            }
            case 5: {
                return "PushBase_9.6.0_Utils addNotificationToInboxIfRequired() : ";
            }
            case 6: {
                return "PushBase_9.6.0_Utils getNotificationPayload(): Parsing notification payload.";
            }
            case 7: {
                return "PushBase_9.6.0_Utils cancelRemindLaterAlarm(): ";
            }
            case 8: {
                return "PushBase_9.6.0_Utils addNotificationToInboxIfRequired() : Will not add notification to inbox. Skip enabled.";
            }
            case 9: {
                return "PushBase_9.6.0_Utils addPayloadToUri() : ";
            }
            case 10: {
                return "PushBase_9.6.0_Utils cancelSnoozeAlarm(): ";
            }
            case 11: {
                return "PushBase_9.6.0_Utils cancelAlarm(): ";
            }
            case 12: {
                return "PushBase_9.6.0_Utils isValidAnimatedImageFormat() : ";
            }
            case 13: {
                return "PushBase_9.6.0_Utils scaleLandscapeBitmap() : ";
            }
            case 14: {
                return "PushBase_9.6.0_Utils getActionsFromBundle() : ";
            }
            case 15: {
                return "PushBase_9.6.0_Utils deleteCachedImagesAsync() : ";
            }
            case 16: {
                return "PushBase_9.6.0_Utils dismissSummaryNotificationIfRequired(): ";
            }
            case 17: {
                return "PushBase_9.6.0_Utils dismissSummaryNotificationIfRequired() Notification does not have group key, no action needed";
            }
            case 18: {
                // Builds a Json instance starting from Json.Default, with settings applied by
                // SwitchingFunction(24) as the builder callback.
                return JsonKt.Json(Json.Default, (Function1) new SwitchingFunction(24));
            }
            case 19: {
                // The serial-name array is paired by position with SyncTrigger.values(), so its 18
                // entries must stay in the enum's declaration order. The annotation array has one
                // null per constant, meaning no constant carries annotations.
                return EnumsKt.createAnnotatedEnumSerializer("com.moengage.core.internal.data.reports.ReportSyncTriggerPoint", SyncTrigger.values(), new String[]{"a_bg", "bg_s_ret", "pn_deeplink", "pn_sync", "a_fg_pf", "e_t_e_f", "a_bg_pf", "b_c_l", "u_a_uid", "force_logout", "s_i_d_m_t", "ses_exp", "user_logout", "del_user", "unreg_user", "a_open", "a_bg_fbk", "u_id_set_update"}, new Annotation[][]{null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null}, null);
            }
            case 20: {
                // reading the scheduler makes sure ReportsManager is initialised
                ScheduledExecutorService scheduler = ReportsManager.scheduler;
                return "Core_ReportsManager setupForegroundPeriodicFlush() : ";
            }
            case 21: {
                // Each reporting case reads the scheduler for the same initialisation effect
                // described above, and discards the value.
                ScheduledExecutorService scheduler = ReportsManager.scheduler;
                return "Core_ReportsManager scheduleRetry() : Will schedule retry if required.";
            }
            case 22: {
                ScheduledExecutorService scheduler = ReportsManager.scheduler;
                return "Core_ReportsManager scheduleRetry() : will not schedule retry, count exhausted.";
            }
            case 23: {
                ScheduledExecutorService scheduler = ReportsManager.scheduler;
                return "Core_ReportsManager syncDataForAllInstances() : ";
            }
            case 24: {
                ScheduledExecutorService scheduler = ReportsManager.scheduler;
                return "Core_ReportsManager syncDataForAllInstances() : App in foreground, will not proceed.";
            }
            case 25: {
                ScheduledExecutorService scheduler = ReportsManager.scheduler;
                return "Core_ReportsManager deInitialise() : ";
            }
            case 26: {
                // Unlike its neighbours, this case skips the scheduler read and returns its
                // message directly.
                return "Core_ReportsManager syncData() : isAsync: true";
            }
            case 27: {
                ScheduledExecutorService scheduler = ReportsManager.scheduler;
                return "Core_ReportsManager batchData() : ";
            }
            case 28: {
                ScheduledExecutorService scheduler = ReportsManager.scheduler;
                return "Core_ReportsManager shutDownPeriodicFlush() : ";
            }
        }
        // Reached for every selector other than 0 to 28.
        ScheduledExecutorService scheduler = ReportsManager.scheduler;
        return "Core_ReportsManager shutDownPeriodicFlush() : Shutting down scheduler.";
    }
}
