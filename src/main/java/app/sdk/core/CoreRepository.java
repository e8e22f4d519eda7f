package app.sdk.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.UUID;

import ad.database.EntityMapper;
import app.debugger.DebuggerLogConfig;
import app.security.Preference;
import app.storage.InteractionsDbAdapter;
import app.storage.LocalPreferences;
import app.wrapper.WhereClause;
import core.model.SdkInstance;
import db.query.QueryParams;
import db.schema.TableColumns;
import device.DeviceAttribute;
import entity.CrashDataEntity;
import entity.DataPointEntity;
import storage.LocalRepositoryImpl;

/** The core data an SDK instance keeps in its preferences. */
public final class CoreRepository {

    private static final String PREFERENCE_NAME = "pref_moe";

    private static final String REMOTE_CONFIGURATION = "remote_configuration";

    private final SharedPreferences preferences;

    public final SdkInstance sdkInstance;

    public final LocalDataSource localDataSource;

    private final Context context;

    public CoreRepository(Context context, SdkInstance sdkInstance) {
        this.preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        this.sdkInstance = sdkInstance;
        this.localDataSource = new LocalDataSource(new LocalPreferences(context, sdkInstance));
        this.context = context;
    }

    /** The remote config JSON last fetched from the server, or null when none is stored. */
    public String getRemoteConfiguration() {
        return preferences.getString(REMOTE_CONFIGURATION, null);
    }

    /** Kept until the debugger changes it; read back through localDataSource.storage. */
    public void storeDebuggerLogConfig(DebuggerLogConfig debuggerLogConfig) {
        localDataSource.storage.storeDebuggerLogConfig(debuggerLogConfig);
    }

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
                    new UserPreferences(new Preference(context, sdkInstance), dbAdapter(), entityMapper(), sdkInstance));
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
