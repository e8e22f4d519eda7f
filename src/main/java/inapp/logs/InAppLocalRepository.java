package inapp.logs;

import android.content.Context;

import app.security.Preference;
import app.storage.InteractionsDbAdapter;
import core.model.SdkInstance;
import inapp.attributes.TestInAppMeta;
import keyvalue.KeyValueStore;
import kotlinx.serialization.json.Json;
import storage.LocalStore;

/**
 * The in-app data kept on the device for one SDK instance: the sync times and the test in-app
 * session in the preferences, the campaigns in INAPP_V3.
 */
public final class InAppLocalRepository {
    static final String TEST_INAPP_META = "test_inapp_meta";
    static final String LAST_SYNC_TIME = "inapp_last_sync_time";

    public final SdkInstance sdkInstance;
    public final LocalStore dataAccessor;

    public InAppLocalRepository(Context context, SdkInstance sdkInstance) {
        this.sdkInstance = sdkInstance;
        InteractionsDbAdapter dbAdapter = new InteractionsDbAdapter(context, sdkInstance);
        this.dataAccessor = new LocalStore(new Preference(context, sdkInstance), dbAdapter,
                new KeyValueStore(context, sdkInstance, dbAdapter));
    }

    /** The running test in-app session as stored, null when none is stored or it can't be read. */
    public TestInAppMeta getTestInAppMeta() {
        try {
            String json = dataAccessor.getPreference().getString(TEST_INAPP_META, null);
            if (json == null) {
                return null;
            }
            return Json.Default.decodeFromString(TestInAppMeta.Companion.serializer(), json);
        } catch (Throwable t) {
            sdkInstance.getLogger().log(1, t, () -> null, () -> "LocalRepository getTestInAppMeta() : ");
            return null;
        }
    }

    /** The campaign id of the running test in-app session, sent as test id with every fetch. */
    public String getCampaignId() {
        TestInAppMeta testInAppMeta = getTestInAppMeta();
        return testInAppMeta == null ? null : testInAppMeta.getCampaignId();
    }

    public void storeTestInAppMeta(String testInAppMeta) {
        dataAccessor.getPreference().putString(TEST_INAPP_META, testInAppMeta);
    }

    public long getLastSyncTime() {
        return dataAccessor.getPreference().getLong(LAST_SYNC_TIME, 0L);
    }

    public void storeLastSyncTime(long syncTime) {
        dataAccessor.getPreference().putLong(LAST_SYNC_TIME, syncTime);
    }
}
