package app.files;

import android.content.Context;

import app.usage.FeaturesUsageTracker;

import core.model.SdkInstance;

public final class FileUtils {

    private FileUtils() {
    }

    /** The instance's usage tracker, made on first use. */
    public static FeaturesUsageTracker getUsageTracker(Context context, SdkInstance sdkInstance) {
        return FeaturesUsageTracker.instanceHolder.computeIfAbsent(
                sdkInstance.getInstanceMeta().getInstanceId(), id -> new FeaturesUsageTracker(sdkInstance));
    }
}
