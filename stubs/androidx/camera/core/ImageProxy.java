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
    Image.Plane[] planes = image.getPlanes();
    ByteBuffer[] buffers = new ByteBuffer[3];
    int[] rowStrides = new int[3];
    int[] pixelStrides = new int[3];
    for (int i = 0; i < 3; i++) {
      buffers[i] = planes[i].getBuffer();
      rowStrides[i] = planes[i].getRowStride();
      pixelStrides[i] = planes[i].getPixelStride();
    }
    return ImageProcessingUtil.yuvToBitmap(image.getWidth(), image.getHeight(), buffers, rowStrides, pixelStrides);
  }
}
