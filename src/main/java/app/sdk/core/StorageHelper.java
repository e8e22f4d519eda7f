package app.sdk.core;

import android.content.Context;

import java.util.concurrent.ConcurrentHashMap;

import app.media.ThreadSafeHolder;
import app.storage.InteractionsDbAdapter;
import app.storage.LocalPreferences;
import core.CoreController;
import core.model.SdkInstance;

/** Hands out the storage of each SDK instance. */
public final class StorageHelper {

    /** Per-instance components, keyed by instance id and made on first use. */
    public static final ThreadSafeHolder componentCache = new ThreadSafeHolder(15);

    private static final ConcurrentHashMap<String, InstanceState> instanceStates = new ConcurrentHashMap<>();

    private static final ConcurrentHashMap<String, InteractionsDbAdapter> dbAdapters = new ConcurrentHashMap<>();

    private static final ConcurrentHashMap<String, CoreController> controllers = new ConcurrentHashMap<>();

    private StorageHelper() {
    }

    public static CoreRepository getRepository(Context context, SdkInstance sdkInstance) {
        return new CoreRepository(context.getApplicationContext(), sdkInstance);
    }

    /** The instance's stored settings: SDK state, data tracking, environment and keys. */
    public static LocalPreferences getStorage(Context context, SdkInstance sdkInstance) {
        return getRepository(context, sdkInstance).localDataSource.storage;
    }

    public static InstanceState getInstanceState(SdkInstance sdkInstance) {
        return instanceStates.computeIfAbsent(sdkInstance.getInstanceMeta().getInstanceId(), id -> new InstanceState());
    }

    /** One controller per instance, made on first use. */
    public static CoreController getController(SdkInstance sdkInstance) {
        return controllers.computeIfAbsent(sdkInstance.getInstanceMeta().getInstanceId(), id -> new CoreController(sdkInstance));
    }

    /** One database adapter per instance, so every repository shares its connection. */
    static InteractionsDbAdapter getDbAdapter(Context context, SdkInstance sdkInstance) {
        return dbAdapters.computeIfAbsent(sdkInstance.getInstanceMeta().getInstanceId(),
                id -> new InteractionsDbAdapter(context.getApplicationContext(), sdkInstance));
    }
}
