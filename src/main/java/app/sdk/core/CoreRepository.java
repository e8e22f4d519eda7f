package app.sdk.core;

import android.content.Context;
import android.content.SharedPreferences;

import app.debugger.DebuggerLogConfig;
import app.storage.LocalPreferences;
import core.model.SdkInstance;

/** The core data an SDK instance keeps in its preferences. */
public final class CoreRepository {

    private static final String PREFERENCE_NAME = "pref_moe";

    private static final String REMOTE_CONFIGURATION = "remote_configuration";

    private final SharedPreferences preferences;

    public final SdkInstance sdkInstance;

    public final LocalDataSource localDataSource;

    public CoreRepository(Context context, SdkInstance sdkInstance) {
        this.preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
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
}
