package app.sdk.core;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;

import ad.database.EntityMapper;
import android.os.Build;
import android.util.DisplayMetrics;

import api.response.ApiResponse;
import api.response.ErrorResponse;
import api.response.SuccessResponse;
import app.config.ConfigApiResponseData;
import app.config.ConfigPayload;
import app.config.ConfigPayloadRequest;
import app.config.ConfigResponseSerializer;
import app.functions.ContextUtils;
import app.logging.JsonUtils;
import core.time.TimeUtils;
import model.ViewInfo;
import model.data.BatchIdentifiers;
import model.data.ReportSyncMeta;
import network.data.DeviceDataPayload;
import network.data.DeviceMeta;
import network.data.DeviceTrackingPreference;
import network.data.ReportAddPayload;
import network.data.ReportAddPayloadSerializer;
import network.data.ReportAddRequest;
import network.model.PayloadRequest;
import report.ReportAddMeta;
import restclient.RestClient;
import restutils.RestUtils;
import useridentity.UserIdentityStore;
import java.util.HashMap;
import api.response.RequestBuilder;
import api.response.RequestMethod;
import app.configloader.RemoteConfigFactory;
import app.debugger.DebuggerLogConfig;
import app.network.InvalidResponseException;
import app.remoteconfig.RemoteConfig;
import app.storage.InteractionsDbAdapter;
import app.storage.LocalPreferences;
import app.wrapper.WhereClause;
import core.model.SdkInstance;
import db.query.QueryParams;
import entity.DataPointEntity;
import entity.RetryBatchEntity;
import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonElementKt;
import network.data.ConfigResponse;
import network.data.StoredConfig;
import network.model.ReportAddResponse;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.UUID;
import app.security.Preference;
import db.schema.TableColumns;
import device.DeviceAttribute;
import entity.AttributeEntity;
import entity.CrashDataEntity;
import entity.SyncedCrashEntity;
import environment.ServerEnvironment;
import security.StorageEncryption;
import storage.LocalRepositoryImpl;

/** The core data an SDK instance keeps in its preferences. */
public final class CoreRepository {

    private static final String PREFERENCE_NAME = "pref_moe";

    private static final String REMOTE_CONFIGURATION = "remote_configuration";

    private static final String IS_DEVICE_REGISTERED = "is_device_registered";

    private static final String TABLE_DATA_POINTS = "DATAPOINTS";

    private static final String TABLE_BATCH_DATA = "BATCH_DATA";

    private static final String[] DATA_POINT_COLUMNS = {"_id", "gtime", "details"};

    private static final String[] BATCH_COLUMNS = {"_id", "batch_data", "retry_count", "retry_reason"};

    private final SharedPreferences preferences;

    private final Context context;

    public final SdkInstance sdkInstance;

    public final LocalDataSource localDataSource;

    public CoreRepository(Context context, SdkInstance sdkInstance) {
        this.preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        this.context = context;
        this.sdkInstance = sdkInstance;
        this.localDataSource = new LocalDataSource(new LocalPreferences(context, sdkInstance));
    }

    /** The remote config JSON last fetched from the server, or null when none is stored. */
    public String getRemoteConfiguration() {
        return preferences.getString(REMOTE_CONFIGURATION, null);
    }

    /** Kept until the debugger changes it; read back through localDataSource.storage. */
    public void storeDebuggerLogConfig(DebuggerLogConfig debuggerLogConfig) {
        localDataSource.storage.storeDebuggerLogConfig(debuggerLogConfig);
    }

    /** Kept for the next initialisation, which compares it with the configured environment. */
    public void storeEnvironment(ServerEnvironment environment) {
        localDataSource.storage.storeEnvironment(environment);
    }

    /** The key network payloads are encrypted with, as chosen from the configuration. */
    public void storeNetworkDataEncryptionKey(String key) {
        localDataSource.storage.storeNetworkDataEncryptionKey(key);
    }

    /** Number of batches stored and not yet synced, 0 when it cannot be read. */
    public int getPendingBatchCount() {
        long count = dbAdapter().getRowCount(TABLE_BATCH_DATA);
        return count < 0 ? 0 : (int) count;
    }

    /** The oldest data points, at most batchSize of them. */
    public List<DataPointEntity> getDataPoints(int batchSize) {
        List<DataPointEntity> dataPoints = new ArrayList<>();
        Cursor cursor = dbAdapter().query(TABLE_DATA_POINTS,
                new QueryParams(DATA_POINT_COLUMNS, null, "gtime ASC", batchSize));
        if (cursor == null) {
            return dataPoints;
        }
        try {
            while (cursor.moveToNext()) {
                dataPoints.add(entityMapper().cursorToDataPoint(cursor));
            }
        } finally {
            cursor.close();
        }
        return dataPoints;
    }

    /** Returns the row id of the stored batch, or -1 if it was not stored. */
    public long writeBatch(RetryBatchEntity batchEntity) {
        return dbAdapter().insert(TABLE_BATCH_DATA, entityMapper().retryBatchToContentValues(batchEntity));
    }

    /** Deletes the given data points once they are in a batch. */
    public void deleteInteractionData(List<DataPointEntity> dataPoints) {
        for (DataPointEntity dataPoint : dataPoints) {
            dbAdapter().delete(TABLE_DATA_POINTS, byId(dataPoint.getId()));
        }
    }

    /** The oldest stored batches, at most batchSize of them. */
    public List<RetryBatchEntity> getBatchEntities(int batchSize) {
        List<RetryBatchEntity> batches = new ArrayList<>();
        Cursor cursor = dbAdapter().query(TABLE_BATCH_DATA,
                new QueryParams(BATCH_COLUMNS, null, "_id ASC", batchSize));
        if (cursor == null) {
            return batches;
        }
        try {
            while (cursor.moveToNext()) {
                batches.add(entityMapper().cursorToRetryBatch(cursor));
            }
        } finally {
            cursor.close();
        }
        return batches;
    }

    /** Keeps the batch's retry count and reasons; returns the rows updated, or -1. */
    public int updateBatch(RetryBatchEntity batchEntity) {
        ContentValues contentValues = entityMapper().retryBatchToContentValues(batchEntity);
        return dbAdapter().update(TABLE_BATCH_DATA, contentValues, byId(batchEntity.id));
    }

    /** Returns the rows deleted, or -1. */
    public int deleteBatch(RetryBatchEntity batchEntity) {
        return dbAdapter().delete(TABLE_BATCH_DATA, byId(batchEntity.id));
    }

    /**
     * Sends one batch to the report endpoint of the base URL set in the SDK configuration. A batch
     * that could not be sent gives a failed response with code -100.
     */
    public ReportAddResponse syncReports(Context context, String requestId, JSONObject batch,
            boolean shouldAuthenticateRequest) {
        try {
            JSONArray views = batch.getJSONArray("viewsInfo");
            List<ViewInfo> viewsInfo = new ArrayList<>();
            for (int i = 0; i < views.length(); i++) {
                viewsInfo.add(new ViewInfo(jsonObject(views.getJSONObject(i))));
            }
            JSONObject meta = batch.getJSONObject("meta");
            JSONObject queryParams = new JSONObject(RestUtils.INSTANCE.getDefaultQueryParams(context, sdkInstance).toString());
            // The batch keeps the app state it was made in.
            queryParams.put("appState", batch.optString("appState"));
            String uniqueId = UserIdentityStore.getInstance(context, sdkInstance).getUserUniqueId();
            ReportAddPayload payload = new ReportAddPayload(viewsInfo.size(), viewsInfo,
                    new ReportSyncMeta(meta.getString("bid"), meta.optInt("batchNumber"), meta.optString("request_time")),
                    new BatchIdentifiers(uniqueId.isEmpty() ? null : uniqueId), jsonObject(queryParams));
            Map<String, String> headers = new HashMap<>();
            headers.put("MOE-REQUEST-ID", requestId);
            ReportAddRequest request = new ReportAddRequest(RestUtils.INSTANCE.getBaseRequest(context, sdkInstance),
                    headers, payload, false, new ReportAddMeta(requestId));
            Uri uri = RestUtils.INSTANCE.getBaseUriBuilder(sdkInstance)
                    .appendEncodedPath("v2/sdk/report")
                    .appendEncodedPath(sdkInstance.getInitConfig().getAppId())
                    .build();
            RequestBuilder requestBuilder = RestUtils.INSTANCE.getBaseRequestBuilder(uri, RequestMethod.POST, sdkInstance,
                    request, shouldAuthenticateRequest);
            for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                requestBuilder.addHeader(header.getKey(), header.getValue());
            }
            requestBuilder.addBody(JsonElementKt.getJsonObject(
                    Json.Default.encodeToJsonElement(ReportAddPayloadSerializer.INSTANCE, request.getReportAddPayload())));
            ApiResponse response = new RestClient(requestBuilder.build(), sdkInstance).execute();
            if (response instanceof SuccessResponse) {
                return new ReportAddResponse(true, 200, ((SuccessResponse) response).getData(), null);
            }
            ErrorResponse error = (ErrorResponse) response;
            return new ReportAddResponse(false, error.getStatusCode(), error.getErrorMessage(), null);
        } catch (Throwable t) {
            return new ReportAddResponse(false, -100, String.valueOf(t.getMessage()), null);
        }
    }

    /** The instance's preferences, for the flags that are read straight from them. */
    public SharedPreferences getPreferences() {
        return preferences;
    }

    public void setRegistrationEnabled(boolean isRegistered) {
        preferences.edit().putBoolean(IS_DEVICE_REGISTERED, isRegistered).apply();
    }

    /**
     * Fetches the config from the config API, keeps it in the API's format and applies it to the
     * instance. Throws InvalidResponseException when the server does not answer with a config.
     */
    public RemoteConfig syncConfig() throws Exception {
        ConfigPayloadRequest request = new ConfigPayloadRequest(RestUtils.INSTANCE.getBaseRequest(context, sdkInstance),
                new ConfigPayload(RestUtils.INSTANCE.getDefaultQueryParams(context, sdkInstance), null));
        Uri uri = RestUtils.INSTANCE.getBaseUriBuilder(sdkInstance)
                .appendEncodedPath("v1/sdk/config")
                .appendEncodedPath(sdkInstance.getInitConfig().getAppId())
                .build();
        RequestBuilder requestBuilder = RestUtils.INSTANCE.getBaseRequestBuilder(uri, RequestMethod.POST, sdkInstance,
                request, false);
        requestBuilder.addBody(JsonElementKt.getJsonObject(
                Json.Default.encodeToJsonElement(ConfigPayload.Companion.serializer(), (ConfigPayload) request.getPayload())));
        ApiResponse response = new RestClient(requestBuilder.build(), sdkInstance).execute();
        if (!(response instanceof SuccessResponse)) {
            throw new InvalidResponseException("Config fetch failed: " + ((ErrorResponse) response).getStatusCode());
        }
        ConfigApiResponseData apiResponse = new ConfigApiResponseData(((SuccessResponse) response).getData());
        app.config.ConfigResponse config;
        try {
            config = JsonUtils.instance.decodeFromString(ConfigResponseSerializer.INSTANCE, apiResponse.getData());
        } catch (Throwable t) {
            throw new InvalidResponseException("Config is not a config: " + t.getMessage());
        }
        // Kept under the API's keys, which RemoteConfigFactory reads.
        preferences.edit().putString(REMOTE_CONFIGURATION,
                Json.Default.encodeToString(ConfigResponseSerializer.INSTANCE, config)).apply();
        RemoteConfig remoteConfig = new RemoteConfigFactory().loadConfig(context, sdkInstance);
        sdkInstance.setRemoteConfig(remoteConfig);
        return remoteConfig;
    }

    /**
     * Adds the device at the device endpoint of the base URL: its build, screen, tracking preference
     * and the default query params. The response says whether the server took it.
     */
    public ConfigResponse fetchConfig() throws Exception {
        String requestId = ContextUtils.INSTANCE.newRequestId();
        DisplayMetrics display = context.getResources().getDisplayMetrics();
        boolean isTrackingEnabled = !getLocalRepository().privacyStore.getDataTrackingStatus().isOptedOut();
        DeviceDataPayload payload = new DeviceDataPayload(Build.VERSION.RELEASE, Build.VERSION.SDK_INT, Build.DEVICE,
                Build.MODEL, Build.PRODUCT, Build.MANUFACTURER, null, display.densityDpi, display.widthPixels,
                display.heightPixels, null, null, null,
                new DeviceMeta(requestId, TimeUtils.currentGmtTime(), new DeviceTrackingPreference(isTrackingEnabled), null),
                RestUtils.INSTANCE.getDefaultQueryParams(context, sdkInstance));
        PayloadRequest request = new PayloadRequest(RestUtils.INSTANCE.getBaseRequest(context, sdkInstance), requestId, payload);
        Uri uri = RestUtils.INSTANCE.getBaseUriBuilder(sdkInstance)
                .appendEncodedPath("v2/sdk/device")
                .appendEncodedPath(sdkInstance.getInitConfig().getAppId())
                .build();
        RequestBuilder requestBuilder = RestUtils.INSTANCE.getBaseRequestBuilder(uri, RequestMethod.POST, sdkInstance,
                request, false);
        requestBuilder.addBody(JsonElementKt.getJsonObject(
                Json.Default.encodeToJsonElement(DeviceDataPayload.Companion.serializer(), (DeviceDataPayload) request.getPayload())));
        ApiResponse response = new RestClient(requestBuilder.build(), sdkInstance).execute();
        boolean isAdded = response instanceof SuccessResponse;
        return new ConfigResponse(isAdded, new StoredConfig(isAdded, sdkInstance.getRemoteConfig().isAppEnabled()));
    }

    private static kotlinx.serialization.json.JsonObject jsonObject(JSONObject json) {
        return JsonElementKt.getJsonObject(Json.Default.parseToJsonElement(json.toString()));
    }

    private static WhereClause byId(long id) {
        return new WhereClause("_id = ?", new String[]{String.valueOf(id)});
    }

    // The database is opened on first use, so preference reads never touch it.

    // ---- user attributes, events, session and crashes ----

    private static final String USER_SESSION = "user_session";

    private LocalRepository localRepository;

    private BatchBuilder batchBuilder;

    private InteractionsDbAdapter dbAdapter() {
        return StorageHelper.getDbAdapter(context, sdkInstance);
    }

    private EntityMapper entityMapper() {
        return new EntityMapper(context, sdkInstance, 0);
    }

    public synchronized LocalRepository getLocalRepository() {
        if (localRepository == null) {
            localRepository = new LocalRepository(
                    new UserPreferences(new Preference(context, sdkInstance), dbAdapter(), entityMapper(), sdkInstance),
                    new PrivacyStore(new Preference(context, sdkInstance)));
        }
        return localRepository;
    }

    public synchronized BatchBuilder getBatchBuilder() {
        if (batchBuilder == null) {
            batchBuilder = new BatchBuilder(new LocalRepositoryImpl(context, sdkInstance));
        }
        return batchBuilder;
    }

    /** Stores the event in DATAPOINTS until the next batch is built; -1 when the write fails. */
    public long addEvent(DataPointEntity dataPoint) {
        try {
            return dbAdapter().insert("DATAPOINTS", entityMapper().dataPointToContentValues(dataPoint));
        } catch (Throwable t) {
            sdkInstance.getLogger().log(1, t, () -> null, () -> "Core_CoreRepository addEvent() : ");
            return -1L;
        }
    }

    /** Drops the stored user session; the next activity start makes a new one. */
    /** Deletes the instance's core tables and preferences, as on user deletion. */
    public void clearStorage() {
        for (String table : new String[]{TABLE_DATA_POINTS, TABLE_BATCH_DATA, "USERATTRIBUTES", "ATTRIBUTE_CACHE",
                "KEY_VALUE_STORE", "CUSTOM_DEVICE_ATTRIBUTES"}) {
            dbAdapter().delete(table, null);
        }
        preferences.edit().clear().apply();
    }

    public void clearSession() {
        new Preference(context, sdkInstance).removeKey(USER_SESSION);
    }

    /** The device attribute last tracked under this name, or null when none is stored. */
    public DeviceAttribute getDeviceAttributeByName(String attributeName) {
        Cursor cursor = null;
        try {
            cursor = dbAdapter().query("USERATTRIBUTES", new QueryParams(TableColumns.USER_ATTRIBUTE_COLUMNS,
                    new WhereClause("attribute_name = ?", new String[]{attributeName}), null, -1));
            if (cursor != null && cursor.moveToFirst()) {
                return entityMapper().cursorToDeviceAttribute(cursor);
            }
        } catch (Throwable t) {
            sdkInstance.getLogger().log(1, t, () -> null, () -> "Core_CoreRepository getDeviceAttributeByName() : ");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /** The user attribute cached under this name, or null when none is. */
    public AttributeEntity getAttributeByName(String attributeName) {
        Cursor cursor = null;
        try {
            cursor = dbAdapter().query("ATTRIBUTE_CACHE", new QueryParams(TableColumns.ATTRIBUTE_COLUMNS,
                    new WhereClause("name = ?", new String[]{attributeName}), null, -1));
            if (cursor != null && cursor.moveToFirst()) {
                return entityMapper().cursorToAttributeEntity(cursor);
            }
        } catch (Throwable t) {
            sdkInstance.getLogger().log(1, t, () -> null, () -> "Core_CoreRepository getAttributeByName() : ");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /** Caches the user attribute, replacing the one stored under its name. */
    public void addOrUpdateAttribute(AttributeEntity attribute) {
        ContentValues values = entityMapper().attributeToContentValues(attribute);
        WhereClause where = new WhereClause("name = ?", new String[]{attribute.getName()});
        if (dbAdapter().update("ATTRIBUTE_CACHE", values, where) <= 0) {
            dbAdapter().insert("ATTRIBUTE_CACHE", values);
        }
    }

    /** Keeps the device attribute's value, replacing the one stored under its name. */
    public void addOrUpdateDeviceAttribute(DeviceAttribute attribute) {
        ContentValues values = new ContentValues();
        values.put("attribute_name", attribute.getName());
        values.put("attribute_value", StorageEncryption.INSTANCE.encrypt(context, attribute.getValue(), sdkInstance));
        WhereClause where = new WhereClause("attribute_name = ?", new String[]{attribute.getName()});
        if (dbAdapter().update("USERATTRIBUTES", values, where) <= 0) {
            dbAdapter().insert("USERATTRIBUTES", values);
        }
    }

    /** True when a crash with this trace hash was already synced; SYNCED_CRASHES keeps only the hash. */
    public boolean checkCrashAlreadyRecorded(String traceHash) {
        return hasRow("SYNCED_CRASHES", TableColumns.SYNCED_TRACE_COLUMNS, "trace = ?", traceHash);
    }

    /** True when a crash with this very stack trace is waiting in CRASH_DATA. */
    public boolean isStackTraceRecorded(String stackTrace) {
        return hasRow("CRASH_DATA", TableColumns.CRASH_COLUMNS, "trace = ?", stackTrace);
    }

    /** Keeps the crash in CRASH_DATA under a new crash id until CrashLogSyncer sends it. */
    public void trackCrash(Throwable throwable) {
        try {
            CrashDataEntity crash = new CrashDataEntity(-1, UUID.randomUUID().toString(),
                    System.currentTimeMillis(), stackTraceOf(throwable));
            dbAdapter().insert("CRASH_DATA", EntityMapper.Companion.crashDataToContentValues(crash));
        } catch (Throwable t) {
            sdkInstance.getLogger().log(1, t, () -> null, () -> "Core_CoreRepository trackCrash() : ");
        }
    }

    /** The crashes waiting in CRASH_DATA, oldest first, at most batchSize of them. */
    public List<CrashDataEntity> getCrashes(int batchSize) {
        List<CrashDataEntity> crashes = new ArrayList<>();
        Cursor cursor = null;
        try {
            // In the column order EntityMapper.cursorToCrashData reads.
            cursor = dbAdapter().query("CRASH_DATA", new QueryParams(new String[]{"_id", "crash_id", "crash_time", "trace"},
                    null, "crash_time ASC", batchSize));
            while (cursor != null && cursor.moveToNext()) {
                crashes.add(EntityMapper.Companion.cursorToCrashData(cursor));
            }
        } catch (Throwable t) {
            sdkInstance.getLogger().log(1, t, () -> null, () -> "Core_CoreRepository getCrashes() : ");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return crashes;
    }

    /** Drops a crash from CRASH_DATA once it is sent. */
    public int deleteCrash(CrashDataEntity crash) {
        return dbAdapter().delete("CRASH_DATA", byId(crash.getId()));
    }

    /** Keeps the trace hash of a sent crash in SYNCED_CRASHES, so the same crash is not recorded again. */
    public void saveSyncedCrashData(String traceHash) {
        try {
            dbAdapter().insert("SYNCED_CRASHES", EntityMapper.Companion.syncedCrashToContentValues(
                    new SyncedCrashEntity(-1, traceHash, System.currentTimeMillis())));
        } catch (Throwable t) {
            sdkInstance.getLogger().log(1, t, () -> null, () -> "Core_CoreRepository saveSyncedCrashData(): ");
        }
    }

    /** The same text as Kotlin's stackTraceToString(), which the crash handler compares against. */
    private static String stackTraceOf(Throwable throwable) {
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        throwable.printStackTrace(printWriter);
        printWriter.flush();
        return writer.toString();
    }

    private boolean hasRow(String tableName, String[] columns, String selection, String value) {
        Cursor cursor = null;
        try {
            cursor = dbAdapter().query(tableName,
                    new QueryParams(columns, new WhereClause(selection, new String[]{value}), null, 1));
            return cursor != null && cursor.moveToFirst();
        } catch (Throwable t) {
            sdkInstance.getLogger().log(1, t, () -> null, () -> "Core_CoreRepository hasRow() : " + tableName);
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
