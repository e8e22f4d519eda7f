// Stand-in for the app-events SDK's server feature flags; each flag has its default here.
package app.startup.tasks;

public class FeatureFlags {

    public static boolean getFeatureFlag(String name, String appId, boolean defaultValue) {
        return defaultValue;
    }
}
