// Stand-in for camera-core's Camera: the bound camera, asked for its fixed properties.
package androidx.camera.core;

public interface Camera {

  CameraInfo getCameraInfo();
}
