// Stand-in for the camera library's session config as the feature-group resolver reads it: features asked for and use cases.
package camera;

import java.util.List;
import java.util.Set;

public interface FeatureSession {

  Set<?> getRequiredFeatures();

  List<?> getPreferredFeatures();

  List<?> getUseCases();
}
