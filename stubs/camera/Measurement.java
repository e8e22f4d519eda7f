// Stand-in for the camera library's zoom state as the zoom-scale callback reads it: the linear zoom.
package camera;

public interface Measurement {
    double doubleValue();
}
