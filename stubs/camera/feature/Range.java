// Stand-in for the camera library's feature types that a feature group can ask for.
package camera.feature;

public enum Range {
    IMAGE_FORMAT,
    FPS_RANGE,
    DYNAMIC_RANGE,
    VIDEO_STABILIZATION
}
