// Stand-in for the camera library's feature-group result: the group is not supported.
package featureresult;

public final class UnsupportedResult {
}
