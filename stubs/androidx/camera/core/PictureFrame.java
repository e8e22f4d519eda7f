// Stand-in for the frames camera-core's ImageAnalysis delivers: made from a picture, as if the camera looked at it.
package androidx.camera.core;

import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.media.Image;
import java.nio.ByteBuffer;

/**
 * Holds the picture as YUV_420_888 planes (full-size Y, half-size U and V), the layout camera
 * frames come in, so analyzers read it as they would a camera's.
 */
public final class PictureFrame implements ImageProxy {

  private final int width;
  private final int height;
  private final ImageInfo imageInfo;
  private final YuvImage image;
  private volatile boolean closed;

  public PictureFrame(Bitmap picture, final int rotationDegrees, final long timestamp) {
    this.width = picture.getWidth();
    this.height = picture.getHeight();
    this.imageInfo = new ImageInfo() {
      @Override
      public int getRotationDegrees() {
        return rotationDegrees;
      }

      @Override
      public long getTimestamp() {
        return timestamp;
      }
    };
    int[] colors = new int[width * height];
    picture.getPixels(colors, 0, width, 0, 0, width, height);
    int chromaWidth = (width + 1) / 2;
    int chromaHeight = (height + 1) / 2;
    byte[] luma = new byte[width * height];
    byte[] blue = new byte[chromaWidth * chromaHeight];
    byte[] red = new byte[chromaWidth * chromaHeight];
    for (int y = 0; y < height; y++) {
      for (int x = 0; x < width; x++) {
        int color = colors[y * width + x];
        int r = (color >> 16) & 0xff;
        int g = (color >> 8) & 0xff;
        int b = color & 0xff;
        luma[y * width + x] = (byte) clamp(0.299f * r + 0.587f * g + 0.114f * b);
        // Each chroma sample is taken from the top-left pixel of its 2x2 block.
        if (x % 2 == 0 && y % 2 == 0) {
          int index = (y / 2) * chromaWidth + x / 2;
          blue[index] = (byte) clamp(128 - 0.168736f * r - 0.331264f * g + 0.5f * b);
          red[index] = (byte) clamp(128 + 0.5f * r - 0.418688f * g - 0.081312f * b);
        }
      }
    }
    this.image = new YuvImage(timestamp, new YuvPlane(luma, width), new YuvPlane(blue, chromaWidth),
        new YuvPlane(red, chromaWidth));
  }

  /** True once the analyzer has let go of the frame. */
  public boolean isClosed() {
    return closed;
  }

  @Override
  public void close() {
    closed = true;
  }

  @Override
  public int getWidth() {
    return width;
  }

  @Override
  public int getHeight() {
    return height;
  }

  @Override
  public int getFormat() {
    return ImageFormat.YUV_420_888;
  }

  @Override
  public ImageInfo getImageInfo() {
    return imageInfo;
  }

  @Override
  public Image getImage() {
    return closed ? null : image;
  }

  private static int clamp(float value) {
    return Math.max(0, Math.min(255, Math.round(value)));
  }

  private final class YuvImage extends Image {
    private final long timestamp;
    private final Plane[] planes;

    YuvImage(long timestamp, Plane... planes) {
      this.timestamp = timestamp;
      this.planes = planes;
    }

    @Override
    public int getFormat() {
      return ImageFormat.YUV_420_888;
    }

    @Override
    public int getWidth() {
      return width;
    }

    @Override
    public int getHeight() {
      return height;
    }

    @Override
    public long getTimestamp() {
      return timestamp;
    }

    @Override
    public int getTransform() {
      return 0;
    }

    @Override
    public int getScalingMode() {
      return 0;
    }

    @Override
    public Plane[] getPlanes() {
      return planes;
    }

    /**
     * Closing here only marks the frame closed, so getImage gives null from then on, while this
     * image's planes and any buffers taken earlier stay readable; an Android Image instead throws
     * IllegalStateException from its methods once closed.
     */
    @Override
    public void close() {
      PictureFrame.this.close();
    }
  }

  private static final class YuvPlane extends Image.Plane {
    private final byte[] data;
    private final int rowStride;

    YuvPlane(byte[] data, int rowStride) {
      this.data = data;
      this.rowStride = rowStride;
    }

    @Override
    public int getRowStride() {
      return rowStride;
    }

    @Override
    public int getPixelStride() {
      return 1;
    }

    @Override
    public ByteBuffer getBuffer() {
      return ByteBuffer.wrap(data);
    }
  }
}
