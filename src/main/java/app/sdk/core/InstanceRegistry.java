package app.sdk.core;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import core.model.SdkInstance;
import logging.Logger2;

/**
 * The initialised SDK instances by workspace id. At most MAX_INSTANCES are kept; the first one
 * added is the default instance.
 */
public final class InstanceRegistry {

    private static final int MAX_INSTANCES = 5;

    public static final Object lock = new Object();

    public static final Map<String, SdkInstance> instances = new LinkedHashMap<>();

    private InstanceRegistry() {
    }

    /** Adds the instance unless the limit is reached; an instance with the same id is replaced. */
    public static boolean addInstance(SdkInstance sdkInstance) {
        synchronized (lock) {
            String instanceId = sdkInstance.getInstanceMeta().getInstanceId();
            if (!instances.containsKey(instanceId) && instances.size() >= MAX_INSTANCES) {
                Logger2.log(Logger2.lazyInstance.getValue(), 0, null, null, new GeneralLogMessage(0), 7);
                return false;
            }
            instances.put(instanceId, sdkInstance);
            return true;
        }
    }

    public static SdkInstance getInstance(String instanceId) {
        synchronized (lock) {
            return instances.get(instanceId);
        }
    }

    /** The instance with this id; with no id given, the default instance (the first one added). */
    public static SdkInstance getInstanceOrDefault(String instanceId) {
        synchronized (lock) {
            if (instanceId == null) {
                return instances.isEmpty() ? null : instances.values().iterator().next();
            }
            return instances.get(instanceId);
        }
    }

    public static Map<String, SdkInstance> getAllInstances() {
        synchronized (lock) {
            return Collections.unmodifiableMap(new LinkedHashMap<>(instances));
        }
    }
}
