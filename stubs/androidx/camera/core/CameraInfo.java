// Stand-in for camera-core's CameraInfo: fixed properties of a camera.
package androidx.camera.core;

public interface CameraInfo {

  /** Clockwise angle of the sensor against the device's natural orientation. */
  int getSensorRotationDegrees();
}
