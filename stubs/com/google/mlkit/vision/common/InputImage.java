// Stand-in for ML Kit's InputImage: a picture or a camera frame to detect in, with its rotation.
package com.google.mlkit.vision.common;

import android.graphics.Bitmap;
import android.media.Image;

public final class InputImage {

  private final Bitmap bitmap;
  private final Image mediaImage;
  private final int width;
  private final int height;
  private final int rotationDegrees;

  private InputImage(Bitmap bitmap, Image mediaImage, int width, int height, int rotationDegrees) {
    if (rotationDegrees % 90 != 0) {
      throw new IllegalArgumentException("Invalid rotation. Only 0, 90, 180, 270 are supported currently.");
    }
    this.bitmap = bitmap;
    this.mediaImage = mediaImage;
    this.width = width;
    this.height = height;
    this.rotationDegrees = rotationDegrees;
  }

  public static InputImage fromBitmap(Bitmap bitmap, int rotationDegrees) {
    return new InputImage(bitmap, null, bitmap.getWidth(), bitmap.getHeight(), rotationDegrees);
  }

  /** The frame must stay open while detection runs on it. */
  public static InputImage fromMediaImage(Image image, int rotationDegrees) {
    return new InputImage(null, image, image.getWidth(), image.getHeight(), rotationDegrees);
  }

  /** Width of the pixels as stored, before the rotation. */
  public int getWidth() {
    return width;
  }

  public int getHeight() {
    return height;
  }

  public int getRotationDegrees() {
    return rotationDegrees;
  }

  /** The bitmap given to fromBitmap, else null. */
  public Bitmap getBitmapInternal() {
    return bitmap;
  }

  /** The frame given to fromMediaImage, else null. */
  public Image getMediaImage() {
    return mediaImage;
  }
}
