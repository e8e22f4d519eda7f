package inapp.logs;

import android.content.Context;
import android.database.Cursor;

import ad.database.EntityMapper;
import app.midavik.CappingCounts;
import app.midavik.DeviceLevelFrequencyData;
import app.security.Preference;
import app.storage.InteractionsDbAdapter;
import app.wrapper.WhereClause;
import camera.impl.BaseRequest;
import campaign.CampaignCounters;
import core.model.SdkInstance;
import core.time.TimeUtils;
import db.query.QueryParams;
import db.schema.TableColumns;
import inapp.attributes.TestInAppMeta;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import keyvalue.KeyValueStore;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.json.Json;
import records.BatchEntity;
import records.EventEntity;
import restutils.RestUtils;
import security.StorageEncryption;
import storage.LocalStore;
import ui.style.GlobalState;
import ui.style.StatEntity;

/**
 * The in-app data kept on the device for one SDK instance: the sync times and the test in-app
 * session in the preferences, the campaigns in INAPP_V3, the delivery stats in INAPP_STATS, the
 * test in-app events and batches in TEST_INAPP_EVENTS and TEST_INAPP_BATCH_DATA.
 */
public final class InAppLocalRepository {
    static final String TEST_INAPP_META = "test_inapp_meta";
    static final String LAST_SYNC_TIME = "inapp_last_sync_time";
    static final String GLOBAL_DELAY = "inapp_global_delay";
    static final String LAST_SHOWN_TIME = "inapp_last_shown_time";
    static final String SESSION_FREQUENCY_DATA = "inapp_frequency_capping_session_data";
    static final String DEVICE_FREQUENCY_DATA = "inapp_frequency_capping_device_data";
    static final String STATS_TABLE = "INAPP_STATS";
    static final String TEST_EVENTS_TABLE = "TEST_INAPP_EVENTS";
    static final String TEST_BATCH_TABLE = "TEST_INAPP_BATCH_DATA";

    private final Context context;

    public final SdkInstance sdkInstance;
    public final LocalStore dataAccessor;
    private final EntityMapper entityMapper;

    public InAppLocalRepository(Context context, SdkInstance sdkInstance) {
        this.context = context;
        this.sdkInstance = sdkInstance;
        InteractionsDbAdapter dbAdapter = new InteractionsDbAdapter(context, sdkInstance);
        this.dataAccessor = new LocalStore(new Preference(context, sdkInstance), dbAdapter,
                new KeyValueStore(context, sdkInstance, dbAdapter));
        this.entityMapper = new EntityMapper(context, sdkInstance, 0);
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

    /** A new base request for the in-app calls of the instance. */
    public BaseRequest baseRequest() {
        return RestUtils.INSTANCE.getBaseRequest(context, sdkInstance);
    }

    /** The device and app attributes sent as query_params with every in-app request. */
    public params.QueryParams getQueryParams() {
        return new params.QueryParams(RestUtils.INSTANCE.getDefaultQueryParams(context, sdkInstance));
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

    /** When an in-app was last shown, seconds; the global delay counts from it. */
    public void storeLastShownTime(long shownTime) {
        dataAccessor.getPreference().putLong(LAST_SHOWN_TIME, shownTime);
    }

    /** Keeps the counters of one campaign in its stored row. */
    public void updateCampaignState(String campaignId, CampaignCounters state) {
        dataAccessor.getDbAdapter().update("INAPP_V3", EntityMapper.Companion.stateToContentValues(state),
                new WhereClause("campaign_id = ?", new String[]{campaignId}));
    }

    /** Minimum gap between two in-apps, seconds, as the last meta sync sent it. */
    public void storeGlobalDelay(long globalDelay) {
        dataAccessor.getPreference().putLong(GLOBAL_DELAY, globalDelay);
    }

    public GlobalState getGlobalState() {
        Preference preference = dataAccessor.getPreference();
        return new GlobalState(preference.getLong(GLOBAL_DELAY, 0L), preference.getLong(LAST_SHOWN_TIME, 0L),
                TimeUtils.INSTANCE.currentSeconds());
    }

    /** The frequency counts of the current session, null when none are stored. */
    @SuppressWarnings("unchecked")
    public CappingCounts getSessionFrequencyData() {
        String json = getStoredValue(SESSION_FREQUENCY_DATA);
        return json == null ? null : Json.Default.decodeFromString((KSerializer<CappingCounts>) CappingCounts.Companion.serializer(), json);
    }

    /** The frequency counts kept per day and campaign, null when none are stored. */
    public DeviceLevelFrequencyData getDeviceData() {
        String json = getStoredValue(DEVICE_FREQUENCY_DATA);
        return json == null ? null : Json.Default.decodeFromString(DeviceLevelFrequencyData.Companion.serializer(), json);
    }

    public void storeDeviceData(DeviceLevelFrequencyData deviceData) {
        dataAccessor.getKeyValueStore().putString(DEVICE_FREQUENCY_DATA,
                Json.Default.encodeToString(DeviceLevelFrequencyData.Companion.serializer(), deviceData));
    }

    /** Row id of the stored stats, -1 when they could not be stored. */
    public long storeStats(StatEntity stat) {
        try {
            return dataAccessor.getDbAdapter().insert(STATS_TABLE, entityMapper.statEntityToContentValues(stat));
        } catch (Throwable t) {
            sdkInstance.getLogger().log(1, t, () -> null, () -> "LocalRepository storeStats() : ");
            return -1L;
        }
    }

    /** The stored delivery stats, oldest first, at most batchSize of them; empty when none can be read. */
    public List<StatEntity> getStats(int batchSize) {
        return readAll(STATS_TABLE, TableColumns.REQUEST_COLUMNS, "_id ASC", batchSize, entityMapper::cursorToStatEntity, "getStats");
    }

    /** Rows deleted for the given stats, -1 when they could not be deleted. */
    public int deleteStatById(StatEntity stat) {
        try {
            return dataAccessor.getDbAdapter().delete(STATS_TABLE,
                    new WhereClause("_id = ?", new String[]{String.valueOf(stat.getId())}));
        } catch (Throwable t) {
            sdkInstance.getLogger().log(1, t, () -> null, () -> "LocalRepository deleteStatById() : ");
            return -1;
        }
    }

    /** Row id of the stored test in-app event, -1 when it could not be stored. */
    public long insertEvent(EventEntity event) {
        try {
            return dataAccessor.getDbAdapter().insert(TEST_EVENTS_TABLE, entityMapper.eventEntityToContentValues(event));
        } catch (Throwable t) {
            sdkInstance.getLogger().log(1, t, () -> null, () -> "LocalRepository insertEvent() : ");
            return -1L;
        }
    }

    /** Row id of the stored test in-app batch, -1 when it could not be stored. */
    public long insertBatch(BatchEntity batch) {
        try {
            return dataAccessor.getDbAdapter().insert(TEST_BATCH_TABLE, entityMapper.batchEntityToContentValues(batch));
        } catch (Throwable t) {
            sdkInstance.getLogger().log(1, t, () -> null, () -> "LocalRepository insertBatch() : ");
            return -1L;
        }
    }

    /** Rows deleted for the given test in-app events, -1 when they could not be deleted. */
    public long deleteEvents(List<EventEntity> events) {
        try {
            long deleted = 0;
            for (EventEntity event : events) {
                deleted += dataAccessor.getDbAdapter().delete(TEST_EVENTS_TABLE,
                        new WhereClause("_id = ?", new String[]{String.valueOf(event.getId())}));
            }
            return deleted;
        } catch (Throwable t) {
            sdkInstance.getLogger().log(1, t, () -> null, () -> "LocalRepository deleteEvents() : ");
            return -1L;
        }
    }

    /** Rows deleted for the given test in-app batch, -1 when it could not be deleted. */
    public long deleteBatch(BatchEntity batch) {
        try {
            return dataAccessor.getDbAdapter().delete(TEST_BATCH_TABLE,
                    new WhereClause("_id = ?", new String[]{String.valueOf(batch.getBid())}));
        } catch (Throwable t) {
            sdkInstance.getLogger().log(1, t, () -> null, () -> "LocalRepository deleteBatch() : ");
            return -1L;
        }
    }

    /** The stored test in-app events, oldest first; empty when none are stored or they can't be read. */
    public List<EventEntity> getEvents() {
        return readAll(TEST_EVENTS_TABLE, TableColumns.CAMPAIGN_LOG_COLUMNS, "gtime ASC", -1, entityMapper::cursorToEventEntity, "getEvents");
    }

    /** The stored test in-app batches, oldest first; empty when none are stored or they can't be read. */
    public List<BatchEntity> getBatches() {
        return readAll(TEST_BATCH_TABLE, TableColumns.BID_BATCH_COLUMNS, "_id ASC", -1, entityMapper::cursorToBatchEntity, "getBatches");
    }

    /** Drops the stored test in-app events and their batches. */
    public void clearTestInAppEvents() {
        dataAccessor.getDbAdapter().delete(TEST_EVENTS_TABLE, null);
        dataAccessor.getDbAdapter().delete(TEST_BATCH_TABLE, null);
    }

    /** Empties the in-app tables and drops the in-app preferences and frequency data. */
    public void deleteAllData() {
        dataAccessor.getDbAdapter().delete("INAPP_V3", null);
        dataAccessor.getDbAdapter().delete(STATS_TABLE, null);
        dataAccessor.getDbAdapter().delete(TEST_EVENTS_TABLE, null);
        dataAccessor.getDbAdapter().delete(TEST_BATCH_TABLE, null);
        Preference preference = dataAccessor.getPreference();
        preference.removeKey(TEST_INAPP_META);
        preference.removeKey(LAST_SYNC_TIME);
        preference.removeKey(GLOBAL_DELAY);
        preference.removeKey(LAST_SHOWN_TIME);
        dataAccessor.getKeyValueStore().delete(SESSION_FREQUENCY_DATA);
        dataAccessor.getKeyValueStore().delete(DEVICE_FREQUENCY_DATA);
    }

    /**
     * The rows of table in the given order, at most limit of them (-1 for all), each read by
     * mapper; empty when none can be read.
     */
    private <T> List<T> readAll(String table, String[] columns, String orderBy, int limit, Function<Cursor, T> mapper,
                                String method) {
        List<T> rows = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = dataAccessor.getDbAdapter().query(table, new QueryParams(columns, null, orderBy, limit));
            if (cursor == null) {
                return rows;
            }
            while (cursor.moveToNext()) {
                rows.add(mapper.apply(cursor));
            }
        } catch (Throwable t) {
            sdkInstance.getLogger().log(1, t, () -> null, () -> "LocalRepository " + method + "() : ");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return rows;
    }

    /** The decrypted value kept under key in the key-value store, null when there is none or it can't be read. */
    private String getStoredValue(String key) {
        Cursor cursor = null;
        try {
            cursor = dataAccessor.getDbAdapter().query("KEY_VALUE_STORE", new QueryParams(new String[]{"value"},
                    new WhereClause("key = ?", new String[]{key}), null, 1));
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            return StorageEncryption.INSTANCE.decrypt(context, cursor.getString(0), sdkInstance);
        } catch (Throwable t) {
            sdkInstance.getLogger().log(1, t, () -> null, () -> "LocalRepository getStoredValue() : " + key);
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
