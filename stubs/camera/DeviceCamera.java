// Stand-in for the device's cameras (a device is not rebuilt): one back camera, whose pictures go to the analyzer it is opened with.
package camera;

import android.graphics.Bitmap;

import androidx.camera.core.Camera;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.PictureFrame;

public final class DeviceCamera {

  /** The cameras of the device, and the facing of its one camera as the scanner's start names it (0 front, 1 back). */
  public static final int COUNT = 1;
  public static final int BACK = 1;
  /** The preview's size as the sensor sees it, and the sensor's angle against the device's natural orientation. */
  public static final int WIDTH = 640;
  public static final int HEIGHT = 480;
  public static final int SENSOR_DEGREES = 90;

  private static volatile ImageAnalysis.Analyzer analyzer;

  private DeviceCamera() {
  }

  /** Opens the camera of that facing, its frames going to the analyzer; null when the device has none. */
  public static Camera open(int facing, ImageAnalysis.Analyzer frames) {
    if (facing != BACK) {
      return null;
    }
    analyzer = frames;
    return () -> () -> SENSOR_DEGREES;
  }

  public static void close() {
    analyzer = null;
  }

  /** The open camera sees the picture and hands it on as a frame; false when no camera is open. */
  public static boolean see(Bitmap picture) {
    ImageAnalysis.Analyzer frames = analyzer;
    if (frames == null) {
      return false;
    }
    frames.analyze(new PictureFrame(picture, SENSOR_DEGREES, System.nanoTime()));
    return true;
  }
}
