// Stand-in for camera-core's image processing helpers (obfuscated method names): YUV_420_888 planes to a bitmap, RGBA rows into a bitmap.
package androidx.camera.core;

import android.graphics.Bitmap;
import camera.CameraImage;
import java.nio.ByteBuffer;

public final class ImageProcessingUtil {

  private ImageProcessingUtil() {
  }

  /** The YUV_420_888 image as an ARGB_8888 bitmap, colors by the BT.601 full-range matrix. */
  public static Bitmap b(CameraImage image) {
    CameraImage.PlaneProxy[] planes = image.getPlanes();
    ByteBuffer[] buffers = new ByteBuffer[3];
    int[] rowStrides = new int[3];
    int[] pixelStrides = new int[3];
    for (int i = 0; i < 3; i++) {
      buffers[i] = planes[i].getBuffer();
      rowStrides[i] = planes[i].getRowStride();
      pixelStrides[i] = planes[i].getPixelStride();
    }
    return yuvToBitmap(image.getWidth(), image.getHeight(), buffers, rowStrides, pixelStrides);
  }

  /** YUV_420_888 planes (Y, U, V) as an ARGB_8888 bitmap, colors by the BT.601 full-range matrix. */
  static Bitmap yuvToBitmap(int width, int height, ByteBuffer[] buffers, int[] rowStrides, int[] pixelStrides) {
    int[] colors = new int[width * height];
    for (int y = 0; y < height; y++) {
      for (int x = 0; x < width; x++) {
        int luma = sample(buffers[0], rowStrides[0], pixelStrides[0], x, y);
        int u = sample(buffers[1], rowStrides[1], pixelStrides[1], x / 2, y / 2) - 128;
        int v = sample(buffers[2], rowStrides[2], pixelStrides[2], x / 2, y / 2) - 128;
        int r = clamp(luma + 1.402f * v);
        int g = clamp(luma - 0.344136f * u - 0.714136f * v);
        int b = clamp(luma + 1.772f * u);
        colors[y * width + x] = 0xff000000 | (r << 16) | (g << 8) | b;
      }
    }
    return Bitmap.createBitmap(colors, width, height, Bitmap.Config.ARGB_8888);
  }

  /** Copies RGBA rows, rowStride bytes apart, into the bitmap. */
  public static void d(Bitmap bitmap, ByteBuffer buffer, int rowStride) {
    int width = bitmap.getWidth();
    int height = bitmap.getHeight();
    int[] row = new int[width];
    for (int y = 0; y < height; y++) {
      for (int x = 0; x < width; x++) {
        int offset = y * rowStride + x * 4;
        int r = buffer.get(offset) & 0xff;
        int g = buffer.get(offset + 1) & 0xff;
        int b = buffer.get(offset + 2) & 0xff;
        int a = buffer.get(offset + 3) & 0xff;
        row[x] = (a << 24) | (r << 16) | (g << 8) | b;
      }
      bitmap.setPixels(row, 0, width, 0, y, width, 1);
    }
  }

  private static int sample(ByteBuffer buffer, int rowStride, int pixelStride, int x, int y) {
    return buffer.get(y * rowStride + x * pixelStride) & 0xff;
  }

  private static int clamp(float value) {
    return Math.max(0, Math.min(255, Math.round(value)));
  }
}
