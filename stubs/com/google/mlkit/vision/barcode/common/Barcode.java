// Stand-in for ML Kit's Barcode: one detected code, its value and where it lies in the upright image.
package com.google.mlkit.vision.barcode.common;

import android.graphics.Point;
import android.graphics.Rect;

public class Barcode {
  public static final int FORMAT_UNKNOWN = -1;
  public static final int FORMAT_ALL_FORMATS = 0;
  public static final int FORMAT_CODE_128 = 1;
  public static final int FORMAT_CODE_39 = 2;
  public static final int FORMAT_CODE_93 = 4;
  public static final int FORMAT_CODABAR = 8;
  public static final int FORMAT_DATA_MATRIX = 16;
  public static final int FORMAT_EAN_13 = 32;
  public static final int FORMAT_EAN_8 = 64;
  public static final int FORMAT_ITF = 128;
  public static final int FORMAT_QR_CODE = 256;
  public static final int FORMAT_UPC_A = 512;
  public static final int FORMAT_UPC_E = 1024;
  public static final int FORMAT_PDF417 = 2048;
  public static final int FORMAT_AZTEC = 4096;

  private final int format;
  private final String rawValue;
  private final byte[] rawBytes;
  private final Point[] cornerPoints;

  public Barcode(int format, String rawValue, byte[] rawBytes, Point[] cornerPoints) {
    this.format = format;
    this.rawValue = rawValue;
    this.rawBytes = rawBytes;
    this.cornerPoints = cornerPoints;
  }

  public int getFormat() {
    return format;
  }

  public String getRawValue() {
    return rawValue;
  }

  public String getDisplayValue() {
    return rawValue;
  }

  public byte[] getRawBytes() {
    return rawBytes;
  }

  /** The points the detector found on the code, in upright image coordinates; null when none. */
  public Point[] getCornerPoints() {
    return cornerPoints;
  }

  /** The smallest rectangle holding the corner points; null when there are none. */
  public Rect getBoundingBox() {
    if (cornerPoints == null || cornerPoints.length == 0) {
      return null;
    }
    Rect box = new Rect(cornerPoints[0].x, cornerPoints[0].y, cornerPoints[0].x, cornerPoints[0].y);
    for (Point point : cornerPoints) {
      box.union(point.x, point.y);
    }
    return box;
  }
}
