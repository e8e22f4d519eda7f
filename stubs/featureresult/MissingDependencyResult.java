// Stand-in for the camera library's feature-group result: a feature needs something not added.
package featureresult;

import feature.Feature;

public final class MissingDependencyResult {

  private final Object dependency;
  private final Feature feature;

  public MissingDependencyResult(Object dependency, Feature feature) {
    this.dependency = dependency;
    this.feature = feature;
  }

  public Object getDependency() {
    return dependency;
  }

  public Feature getFeature() {
    return feature;
  }
}
