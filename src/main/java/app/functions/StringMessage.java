/*
 * A deferred log message that picks a fixed template by kind and fills in text only when invoked,
 * so callers pay for string building only if the message is used. Kind can be set directly through
 * the (String, int) constructor, while the InboxPluginHandler constructor ignores its handler and
 * fixes kind at 10, the unclicked-count line. Kinds 0 to 28 each have a case, and any other value,
 * including negatives, falls to the default template.
 */
package app.functions;

import inbox.InboxPluginHandler;
import util.StringUtils;

import kotlin.jvm.functions.Function0;

public final class StringMessage implements Function0 {
    public final int kind;
    public final String text;

    /**
     * The handler argument is never stored or read; only str is kept.
     */
    public StringMessage(InboxPluginHandler inboxPluginHandler, String str) {
        this.kind = 10;
        this.text = str;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // Kinds 0 and 6 yield the same end-of-extras text, and kinds 5 and 7 the same
                // start-of-extras text.
                return StringUtils.concat(new StringBuilder(), this.text, " -------End of bundle extras-------");
            case 1:
                return "Core_Utils isIsoDate() : Not an ISO Date String " + this.text;
            case 2:
                return "Core_Utils getSha256ForString() : Hashing with SHA-256 failed for " + this.text;
            case 3:
                // Kinds 3 and 20 pass text twice, both as the leading part and after the fixed
                // label.
                return kotlin.collections.c_2.o(new StringBuilder(), this.text, " cancelWork() : Cancelling work with tag - ", this.text);
            case 4:
                return StringUtils.concat(new StringBuilder(), this.text, " cancelWork() : ");
            case 5:
                return StringUtils.concat(new StringBuilder(), this.text, " ------Start of bundle extras------");
            case 6:
                return StringUtils.concat(new StringBuilder(), this.text, " -------End of bundle extras-------");
            case 7:
                return StringUtils.concat(new StringBuilder(), this.text, " ------Start of bundle extras------");
            case 8:
                return "cursorToCampaignPath(): Campaign Path: " + this.text;
            case 9:
                return "FCM_8.3.0_TokenRegistrationHandler processPushToken() : Token: " + this.text;
            case 10:
                return "MoEngageInboxPlugin getUnClickedCount() : Count: " + this.text;
            case 11:
                return "Core_CoreInternalHelper initialiseSDKIfNotInitialised(): " + this.text;
            case 12:
                return "InApp_10.1.0_FrequencyCappingDataUtils fetchCurrentUserFrequencyDataAsJson(): Frequency capping data located, but no activity found for userId: " + this.text;
            case 13:
                return "InApp_10.1.0_InAppModuleManager onCreateActivity(): " + this.text;
            case 14:
                return "InApp_10.1.0_InAppModuleManager clearNudgesCache() : Activity name: " + this.text;
            case 15:
                return "InApp_10.1.0_InAppModuleManager getCurrentActivityName() : Activity Name: " + this.text;
            case 16:
                return "InApp_10.1.0_InAppModuleManager onDestroyActivity(): " + this.text;
            case 17:
                return "InApp_10.1.0_ViewEngineUtils removeViewOnAppBackgroundIfRequired() : removing " + this.text;
            case 18:
                return "InApp_10.1.0_ViewEngineUtils removeViewOnAppBackgroundIfRequired() : view removed for " + this.text;
            case 19:
                return "PushBase_9.6.0_StatsTracker addAttributesToProperties() : Error processing key: " + this.text;
            case 20:
                return kotlin.collections.c_2.o(new StringBuilder(), this.text, " postNotification(): Posting Notification With Tag: ", this.text);
            case 21:
                return "Core_ReportsManager backgroundSync() : SyncType: " + this.text;
            case 22:
                return "PushBase_9.6.0_PermissionHandler trackNotificationStatusChangeEvent() : Event to track: " + this.text;
            case 23:
                return "Core_StorageUtils clearEncryptedSharedPreferences(): deleting shared preferences : " + this.text;
            case 24:
                // Unlike the other cases, String.concat throws NullPointerException when text is
                // null, whereas "+" would print "null".
                return "Core_DatabaseUtils isFieldExists() : TableName: MESSAGES, Field Name: ".concat(this.text);
            case 25:
                return "CAMPAIGNS_CORE_1.5.0_MediaUtils fetchBitmap(): actual url " + this.text;
            case 26:
                return "CAMPAIGNS_CORE_1.5.0_MediaUtils fetchBitmap(): mapped url " + this.text;
            case 27:
                return "CAMPAIGNS_CORE_1.5.0_MediaUtils fetchBitmap(): Image download failed: " + this.text;
            case 28:
                return "CAMPAIGNS_CORE_1.5.0_MediaUtils fetchAndSaveFile(): actual url " + this.text;
            // Reached by kind 29 and by every value outside 0 to 28.
            default:
                return "CAMPAIGNS_CORE_1.5.0_MediaUtils fetchAndSaveFile(): mapped url " + this.text;
        }
    }

    public StringMessage(String str, int kind) {
        this.kind = kind;
        this.text = str;
    }
}
