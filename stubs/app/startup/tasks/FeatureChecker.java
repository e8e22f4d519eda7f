// Stand-in for the app-events SDK's feature switch; no feature is enabled here.
package app.startup.tasks;

public class FeatureChecker {

    public static boolean isEnabled(FeatureName feature) {
        return false;
    }
}
