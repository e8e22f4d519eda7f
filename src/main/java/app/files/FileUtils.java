/*
 * Holds one event tracker and one usage tracker per SDK instance id. Each is created on its first
 * request, and the same object is returned afterwards.
 */
package app.files;

import android.content.Context;

import app.session.EventTracker;
import app.usage.FeaturesUsageTracker;

import core.model.SdkInstance;

import java.util.concurrent.ConcurrentHashMap;

public final class FileUtils {

    private static final ConcurrentHashMap<String, EventTracker> trackers = new ConcurrentHashMap<>();

    private FileUtils() {
    }

    /** The instance's event tracker, made on first use. */
    public static EventTracker getTracker(SdkInstance sdkInstance) {
        // computeIfAbsent makes creation atomic, so concurrent first calls for one id build only
        // one tracker. Instances that share an id share a tracker.
        return trackers.computeIfAbsent(
                sdkInstance.getInstanceMeta().getInstanceId(), id -> new EventTracker(sdkInstance));
    }

    /** The instance's usage tracker, made on first use. */
    public static FeaturesUsageTracker getUsageTracker(Context context, SdkInstance sdkInstance) {
        // Kept in the map FeaturesUsageTracker holds itself, keyed by the same instance id.
        return FeaturesUsageTracker.instanceHolder.computeIfAbsent(
                sdkInstance.getInstanceMeta().getInstanceId(), id -> new FeaturesUsageTracker(sdkInstance));
    }
}
