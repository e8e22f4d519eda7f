/*
 * Pairs one stored boolean with a variant number so that invoke() produces either a log line
 * ending in that boolean or a frequency-capping status object. Variants 2 to 7 each build a
 * FrequencyCappingEvaluationStatus, whose CappingCounts sets a single slot from the boolean,
 * paired with a matching CampaignDeliveryStatus. The text variants append the value by string
 * concatenation, which prints true or false.
 */
package userdeletion;

import app.midavik.CappingCounts;
import app.midavik.FrequencyCappingEvaluationStatus;
import kotlin.jvm.functions.Function0;
import session.meta.CampaignDeliveryStatus;

public final class BooleanLogMessages implements Function0 {
    public final boolean value;
    // Selects which message or result this instance returns.
    public final int variant;

    /**
     * The integer variant comes first and the boolean second.
     */
    public BooleanLogMessages(int i, boolean z) {
        this.variant = i;
        this.value = z;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return "updateUserDeletionInProgressState(): State - " + this.value;
            case 1:
                return "Core_Notifier onDataTrackingPreferenceChanged() : " + this.value;
            case 2:
                // The count is inverted: false puts 1 in the slot and true puts 0. With false,
                // this case yields CappingCounts(1, 0, 0, 0, 0, 0, 62) together with the
                // all-campaigns limit status.
                return new FrequencyCappingEvaluationStatus(new CappingCounts(!this.value ? 1 : 0, 0, 0, 0, 0, 0, 62), CampaignDeliveryStatus.FREQUENCY_CAPPING_ALL_CAMPAIGNS_LIMIT_REACHED);
            case 3:
                // Cases 3 to 7 follow the same pattern. Each sets a different slot, passes a
                // different final constant and pairs the counts with its own delivery status.
                return new FrequencyCappingEvaluationStatus(new CappingCounts(0, 0, 0, 0, 0, !this.value ? 1 : 0, 31), CampaignDeliveryStatus.FREQUENCY_CAPPING_ANY_TAGS_LIMIT_REACHED);
            case 4:
                return new FrequencyCappingEvaluationStatus(new CappingCounts(0, 0, !this.value ? 1 : 0, 0, 0, 0, 59), CampaignDeliveryStatus.FREQUENCY_CAPPING_SCREEN_LOAD_TRIGGER_LIMIT_REACHED);
            case 5:
                return new FrequencyCappingEvaluationStatus(new CappingCounts(0, 0, 0, 0, !this.value ? 1 : 0, 0, 47), CampaignDeliveryStatus.FREQUENCY_CAPPING_ALL_TAGS_LIMIT_REACHED);
            case 6:
                return new FrequencyCappingEvaluationStatus(new CappingCounts(0, !this.value ? 1 : 0, 0, 0, 0, 0, 61), CampaignDeliveryStatus.FREQUENCY_CAPPING_SESSION_START_TRIGGER_LIMIT_REACHED);
            case 7:
                return new FrequencyCappingEvaluationStatus(new CappingCounts(0, 0, 0, !this.value ? 1 : 0, 0, 0, 55), CampaignDeliveryStatus.FREQUENCY_CAPPING_CUSTOM_EVENT_TRIGGER_LIMIT_REACHED);
            case 8:
                return "InApp_10.1.0_InAppModuleManager updateInAppVisibility(): Visibility State: " + this.value;
            case 9:
                return "InApp_10.1.0_Utils canShowInApp() : Can show InApp? " + this.value;
            case 10:
                return "InApp_10.1.0_SystemBarInsetsHelper isStatusBarVisible() : " + this.value;
            case 11:
                return "InApp_10.1.0_SystemBarInsetsHelper isNavigationBarVisible() : " + this.value;
            case 12:
                return "InApp_10.1.0_ViewEngineUtils updateTextSizeOnFocusChange() : hasFocus:" + this.value;
            case 13:
                return "Core_ReportsManager batchAndSyncData() : isAsync: " + this.value;
            case 14:
                return "Core_ReportsManager backgroundSync() : Did report add succeed for all instances? " + this.value;
            case 15:
                return "PushBase_9.6.0_PermissionHandler checkNotificationPermissionState(): isNotificationEnabled = " + this.value;
            // Any variant of 16 and up, or any negative one, returns the boolean itself, boxed
            // through Boolean.valueOf, rather than text.
            default:
                return Boolean.valueOf(this.value);
        }
    }
}
