// Stand-in for the camera library's group-able feature: only the type.
package feature;

public interface Feature {
}
