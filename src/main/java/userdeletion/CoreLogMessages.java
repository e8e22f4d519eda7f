package userdeletion;

import app.model.SegmentType;
import app.settings.model.SourceType;
import attributes.AttributeLevel;
import cards.AccessibilityKey;
import factory.IndexedFactory;
import inbox.InboxCoreIntegration;
import java.lang.annotation.Annotation;
import kotlinx.serialization.internal.EnumsKt;
import kotlin.jvm.functions.Function0;
import model.data.AttributeType;

/**
 * Variant picks a fixed log message or a built object; any value above 28 returns the FCM
 * foreground setup message.
 */
public final class CoreLogMessages implements Function0 {
    // Selects which message or value this instance returns.
    public final int variant;

    public CoreLogMessages(InboxCoreIntegration inboxCoreIntegration, int i) {
        this.variant = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Variants 0 to 17 and 24 to 28 only return string constants. Variants 18 to 23 call into
        // e0_2 or construct an object, so each invoke() does work.
        switch (this.variant) {
            case 0:
                return "deleteUser(): User Deletion is Successful, Clearing User Data ";
            case 1:
                return "deleteUser(): User Deletion Failed";
            case 2:
                return "Core_ApiUtils jsonArrayToStringSet() : ";
            case 3:
                return "Core_Utils isGif() : ";
            case 4:
                return "Core_Utils isMainThread() : ";
            case 5:
                return "Core_Utils getAppVersionMeta() : ";
            case 6:
                return "Core_Utils cancelPendingJobSchedulers() : ";
            case 7:
                return "Core_Utils isUserRegistered(): User registration is enabled, but the user is not registered.";
            case 8:
                return "Core_Utils isUserRegistered(): User registration is enabled, all checks passed.";
            case 9:
                return "Core_Utils isUserRegistered(): User registration is not enabled, the check is not required.";
            case 10:
                return "Core_Utils getNetworkType() : ";
            case 11:
                return "Core_Utils hasPermission() : ";
            case 12:
                return "Core_Utils getIntegratedModuleInfo : failed loading modules";
            case 13:
                return "Core_Utils jsonToBundle() : ";
            case 14:
                return "Core_Utils jsonToMap() : ";
            case 15:
                return "Core_DeviceUtils getAndroidId()";
            case 16:
                return "TriggerEvaluator_2.4.0_Utils evaluateCondition(): loading kmm condition-evaluator";
            case 17:
                return "TriggerEvaluator_2.4.0_Utils evaluateCondition(): loading java condition-evaluator";
            case 18:
                // The names array and the annotations array are given matching lengths: one entry
                // each here, and three each in case 22.
                return EnumsKt.createAnnotatedEnumSerializer("com.moengage.core.internal.model.data.DeviceAttributeType", AttributeType.values(), new String[]{"datetime"}, new Annotation[][]{null}, null);
            case 19:
                return EnumsKt.createSimpleEnumSerializer("com.moengage.core.model.IntegrationPartner", SegmentType.values());
            case 20:
                return EnumsKt.createSimpleEnumSerializer("com.moengage.core.model.data.UserAttributeLevel", AttributeLevel.values());
            case 21:
                // A new IndexedFactory is created on every call, so two invocations never return
                // the same instance.
                return new IndexedFactory(12);
            case 22:
                return EnumsKt.createAnnotatedEnumSerializer("com.moengage.cards.core.model.enums.CardStaticImageType", AccessibilityKey.values(), new String[]{"no_cards", "pinned_card", "place_holder"}, new Annotation[][]{null, null, null}, null);
            case 23:
                return EnumsKt.createSimpleEnumSerializer("com.moengage.core.internal.model.initialisation.InitialisationConfigSource", SourceType.values());
            case 24:
                // Variants 24 and 25 return the same text.
                return "InboxCore_4.4.0_InboxHandlerImpl clearData() : ";
            case 25:
                return "InboxCore_4.4.0_InboxHandlerImpl clearData() : ";
            case 26:
                return " fetchMessages():";
            case 27:
                return " fetchMessages() : ";
            case 28:
                return "FCM_8.3.0_FcmModuleManager onAppBackground() : ";
            default:
                return "FCM_8.3.0_FcmModuleManager setupOnAppForeground() : Starting setup for FCM module";
        }
    }

    public CoreLogMessages(int i) {
        this.variant = i;
    }
}
