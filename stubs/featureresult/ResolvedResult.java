// Stand-in for the camera library's feature-group result: resolved to a group.
package featureresult;

import featuregroup.FeatureGroup;

public final class ResolvedResult {

  private final FeatureGroup featureGroup;

  public ResolvedResult(FeatureGroup featureGroup) {
    this.featureGroup = featureGroup;
  }

  public FeatureGroup getFeatureGroup() {
    return featureGroup;
  }
}
