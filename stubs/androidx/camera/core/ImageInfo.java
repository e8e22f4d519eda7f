// Stand-in for camera-core's ImageInfo: what the camera knows of a frame besides its pixels.
package androidx.camera.core;

public interface ImageInfo {

  /** Clockwise rotation that turns the frame upright: 0, 90, 180 or 270. */
  int getRotationDegrees();

  long getTimestamp();
}
