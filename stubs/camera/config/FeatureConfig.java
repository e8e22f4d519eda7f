// Stand-in for the camera library's groupable feature as the feature ordering reads it: its type.
package camera.config;

import camera.feature.Range;

public interface FeatureConfig {

    Range featureType();
}
