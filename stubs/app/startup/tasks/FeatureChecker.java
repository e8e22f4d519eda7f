// Stand-in for the app-events SDK's feature manager: its lock object, the feature-to-package-prefix map filled by its callers, and its feature switch, with no feature enabled here.
package app.startup.tasks;

import java.util.HashMap;

public final class FeatureChecker {

  public static final FeatureChecker instance = new FeatureChecker();

  public static final HashMap<FeatureType, String[]> featureMapping = new HashMap<>();

  private FeatureChecker() {
  }

  public static boolean isEnabled(FeatureName feature) {
    return false;
  }
}
