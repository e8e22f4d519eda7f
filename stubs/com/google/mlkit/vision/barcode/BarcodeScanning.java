// Stand-in for ML Kit's BarcodeScanning: its scanner reads the image's pixels with the served zxing reader.
package com.google.mlkit.vision.barcode;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.media.Image;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public final class BarcodeScanning {

  private BarcodeScanning() {
  }

  /** A scanner for every format zxing reads. */
  public static BarcodeScanner getClient() {
    return new ZxingScanner();
  }

  private static final class ZxingScanner implements BarcodeScanner {
    private volatile boolean closed;

    @Override
    public Task<List<Barcode>> process(InputImage image) {
      if (closed) {
        return Tasks.forException(new IllegalStateException("The barcode scanner is closed."));
      }
      try {
        // The scan runs on the caller's thread, so the task is already complete when it is
        // returned, unlike ML Kit, which detects asynchronously.
        return Tasks.forResult(scan(image));
      } catch (RuntimeException e) {
        return Tasks.forException(e);
      }
    }

    @Override
    public void close() {
      closed = true;
    }

    private static List<Barcode> scan(InputImage image) {
      int width = image.getWidth();
      int height = image.getHeight();
      Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
      hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
      Result[] results;
      try {
        // Decoding uses zxing's multiple-barcode reader with TRY_HARDER instead of ML Kit's
        // detector. An image with no barcode throws NotFoundException, which becomes an empty
        // list.
        results = new GenericMultipleBarcodeReader(new MultiFormatReader())
            .decodeMultiple(new BinaryBitmap(new HybridBinarizer(luminance(image))), hints);
      } catch (com.google.zxing.NotFoundException e) {
        results = new Result[0];
      }
      List<Barcode> barcodes = new ArrayList<>(results.length);
      for (Result result : results) {
        ResultPoint[] found = result.getResultPoints();
        Point[] corners = null;
        if (found != null && found.length > 0) {
          corners = new Point[found.length];
          for (int i = 0; i < found.length; i++) {
            corners[i] = upright(found[i], width, height, image.getRotationDegrees());
          }
        }
        barcodes.add(new Barcode(format(result.getBarcodeFormat()), result.getText(), result.getRawBytes(), corners));
      }
      return barcodes;
    }

    /** The brightness of each pixel; a camera frame's Y plane is that already. */
    private static LuminanceSource luminance(InputImage image) {
      int width = image.getWidth();
      int height = image.getHeight();
      Bitmap bitmap = image.getBitmapInternal();
      if (bitmap != null) {
        int[] colors = new int[width * height];
        bitmap.getPixels(colors, 0, width, 0, 0, width, height);
        return new RGBLuminanceSource(width, height, colors);
      }
      Image.Plane plane = image.getMediaImage().getPlanes()[0];
      ByteBuffer buffer = plane.getBuffer();
      byte[] luma = new byte[width * height];
      for (int y = 0; y < height; y++) {
        for (int x = 0; x < width; x++) {
          luma[y * width + x] = buffer.get(y * plane.getRowStride() + x * plane.getPixelStride());
        }
      }
      return new PlanarYUVLuminanceSource(luma, width, height, 0, 0, width, height, false);
    }

    /** A point of the stored pixels moved to where it lies once the image is turned upright. */
    private static Point upright(ResultPoint point, int width, int height, int rotationDegrees) {
      float x = point.getX();
      float y = point.getY();
      switch (rotationDegrees) {
        case 90:
          return new Point(Math.round(height - y), Math.round(x));
        case 180:
          return new Point(Math.round(width - x), Math.round(height - y));
        case 270:
          return new Point(Math.round(y), Math.round(width - x));
        default:
          return new Point(Math.round(x), Math.round(y));
      }
    }

    private static int format(BarcodeFormat format) {
      switch (format) {
        case AZTEC:
          return Barcode.FORMAT_AZTEC;
        case CODABAR:
          return Barcode.FORMAT_CODABAR;
        case CODE_39:
          return Barcode.FORMAT_CODE_39;
        case CODE_93:
          return Barcode.FORMAT_CODE_93;
        case CODE_128:
          return Barcode.FORMAT_CODE_128;
        case DATA_MATRIX:
          return Barcode.FORMAT_DATA_MATRIX;
        case EAN_8:
          return Barcode.FORMAT_EAN_8;
        case EAN_13:
          return Barcode.FORMAT_EAN_13;
        case ITF:
          return Barcode.FORMAT_ITF;
        case PDF_417:
          return Barcode.FORMAT_PDF417;
        case QR_CODE:
          return Barcode.FORMAT_QR_CODE;
        case UPC_A:
          return Barcode.FORMAT_UPC_A;
        case UPC_E:
          return Barcode.FORMAT_UPC_E;
        default:
          // zxing formats with no ML Kit constant, such as MAXICODE or RSS_14, are still reported
          // here as FORMAT_UNKNOWN. ML Kit does not detect those formats.
          return Barcode.FORMAT_UNKNOWN;
      }
    }
  }
}
