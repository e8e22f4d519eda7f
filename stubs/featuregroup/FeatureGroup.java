// Stand-in for the camera library's resolved feature group: only the type.
package featuregroup;

public interface FeatureGroup {
}
