package app.sdk.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import core.model.SdkInstance;

/**
 * The core cache of each SDK instance, made on first use.
 */
public final class CoreCacheProvider {

    private static final Map<String, CoreCache> caches = new ConcurrentHashMap<>();

    private CoreCacheProvider() {
    }

    public static CoreCache cacheFor(SdkInstance sdkInstance) {
        return caches.computeIfAbsent(sdkInstance.getInstanceMeta().getInstanceId(), instanceId -> new CoreCache());
    }
}
