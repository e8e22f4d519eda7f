package app.pushbase.log;

import com.moengage.pushbase.push.PushMessageListener;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import core.model.SdkInstance;
import push.PushListenerHolder;

/**
 * The push cache of each SDK instance, made on first use with the default message listener.
 */
public final class PushCacheProvider {

    private static final Map<String, PushListenerHolder> caches = new ConcurrentHashMap<>();

    private PushCacheProvider() {
    }

    public static PushListenerHolder cacheFor(SdkInstance sdkInstance) {
        return caches.computeIfAbsent(sdkInstance.getInstanceMeta().getInstanceId(), instanceId -> {
            PushListenerHolder holder = new PushListenerHolder();
            holder.listener = new PushMessageListener();
            return holder;
        });
    }
}
