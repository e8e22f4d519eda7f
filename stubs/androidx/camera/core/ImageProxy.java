// Stand-in for camera-core's ImageProxy: one frame handed to an analyzer, open until closed.
package androidx.camera.core;

import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.media.Image;
import java.nio.ByteBuffer;

public interface ImageProxy extends AutoCloseable {

  @Override
  void close();

  int getWidth();

  int getHeight();

  int getFormat();

  ImageInfo getImageInfo();

  /** The frame's pixels, YUV_420_888; null once the frame is closed. */
  Image getImage();

  /**
   * The frame as an ARGB_8888 bitmap of the same size, not rotated. The YUV planes are turned into
   * colors with the BT.601 full-range matrix.
   */
  default Bitmap toBitmap() {
    Image image = getImage();
    if (image == null || image.getFormat() != ImageFormat.YUV_420_888) {
      throw new UnsupportedOperationException("Only open YUV_420_888 frames turn into bitmaps.");
    }
    int width = image.getWidth();
    int height = image.getHeight();
    Image.Plane[] planes = image.getPlanes();
    int[] colors = new int[width * height];
    for (int y = 0; y < height; y++) {
      for (int x = 0; x < width; x++) {
        int luma = sample(planes[0], x, y);
        int u = sample(planes[1], x / 2, y / 2) - 128;
        int v = sample(planes[2], x / 2, y / 2) - 128;
        int r = clamp(luma + 1.402f * v);
        int g = clamp(luma - 0.344136f * u - 0.714136f * v);
        int b = clamp(luma + 1.772f * u);
        colors[y * width + x] = 0xff000000 | (r << 16) | (g << 8) | b;
      }
    }
    return Bitmap.createBitmap(colors, width, height, Bitmap.Config.ARGB_8888);
  }

  private static int sample(Image.Plane plane, int x, int y) {
    ByteBuffer buffer = plane.getBuffer();
    return buffer.get(y * plane.getRowStride() + x * plane.getPixelStride()) & 0xff;
  }

  private static int clamp(float value) {
    return Math.max(0, Math.min(255, Math.round(value)));
  }
}
