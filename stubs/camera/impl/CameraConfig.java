// Stand-in for the camera library's camera info as the feature-group resolver reads it: the lens facing.
package camera.impl;

public interface CameraConfig {

  int getLensFacing();
}
