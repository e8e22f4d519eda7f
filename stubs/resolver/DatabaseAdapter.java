// Stand-in for the camera library's feature-group resolver: no feature has a missing dependency, and no group is supported here.
package resolver;

import camera.FeatureSession;
import camera.impl.CameraConfig;
import feature.Feature;
import featureresult.UnsupportedResult;
import java.util.List;

public final class DatabaseAdapter {

  private final CameraConfig cameraConfig;

  public DatabaseAdapter(CameraConfig cameraConfig) {
    this.cameraConfig = cameraConfig;
  }

  /** The missing-dependency result for the feature, or null when nothing is missing. */
  public static Object findMissingDependency(Feature feature, List<?> useCases) {
    return null;
  }

  public Object resolve(FeatureSession sessionConfig, List<?> preferredFeatures, int index, List<Object> selected) {
    return new UnsupportedResult();
  }
}
