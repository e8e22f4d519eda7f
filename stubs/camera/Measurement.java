// Stand-in for the camera library's zoom state (the interface ImmutableZoomState implements); the zoom-scale callback reads it as a number, the linear zoom.
package camera;

public interface Measurement {
    float getZoomRatio();

    float getMaxZoomRatio();

    float getMinZoomRatio();

    float getLinearZoom();

    default double doubleValue() {
        return getLinearZoom();
    }
}
