// Stand-in for the camera library's image proxy as the bitmap conversion reads it: format, size and planes.
package camera;

import java.nio.ByteBuffer;

public interface CameraImage {

  int getFormat();

  int getWidth();

  int getHeight();

  PlaneProxy[] getPlanes();

  interface PlaneProxy {

    ByteBuffer getBuffer();

    int getRowStride();

    int getPixelStride();
  }
}
