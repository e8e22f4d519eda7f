// Stand-in for the app-events SDK's feature names that StartupTask checks.
package app.startup.tasks;

public enum FeatureName {
    ModelRequest
}
