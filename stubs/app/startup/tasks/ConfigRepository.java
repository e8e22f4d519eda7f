// Stand-in for the app-events SDK's app settings lookup; no settings can be fetched here.
package app.startup.tasks;

public class ConfigRepository {

    public static AppSettings queryAppSettings(String appId, boolean forceRequest) {
        return null;
    }

    public static class AppSettings {
        public String rulesJson;
    }
}
