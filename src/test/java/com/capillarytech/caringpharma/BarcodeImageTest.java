/*
 * Encodes texts as Data Matrix symbols through InAppMessageManager and decodes them back with
 * zxing's DataMatrixReader to prove the round trip. It also checks that a rectangle shape hint
 * gives a symbol wider than it is tall, and that a format other than Data Matrix is refused with
 * IllegalArgumentException. The read helper turns the BitMatrix into an ARGB pixel array that the
 * reader accepts.
 */
package com.capillarytech.caringpharma;

import static org.junit.Assert.assertEquals;

import app.messaging.InAppMessageManager;
import barcode.EncodeHintType;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.datamatrix.DataMatrixReader;
import com.google.zxing.RGBLuminanceSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.EnumMap;

@RunWith(RobolectricTestRunner.class)
public class BarcodeImageTest {

    /** Reads the image back with zxing's reader, each pixel 4x4 with a quiet zone around. */
    static String read(BitMatrix matrix) throws Exception {
        // Each module becomes a 4x4 pixel block, with a white margin of 2 modules on every side,
        // so a 10x10 matrix gives a (10+4)*4 = 56 pixel square image.
        int scale = 4;
        int width = (matrix.getWidth() + 4) * scale;
        int height = (matrix.getHeight() + 4) * scale;
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Pixel coordinates map back to module coordinates shifted by the margin. For
                // example x = 9 gives 9/4 - 2 = 0, the first module column, while any x below 8
                // gives a negative index and stays white.
                int mx = x / scale - 2;
                int my = y / scale - 2;
                boolean dark = mx >= 0 && my >= 0 && mx < matrix.getWidth() && my < matrix.getHeight() && matrix.get(mx, my);
                pixels[y * width + x] = dark ? 0xff000000 : 0xffffffff;
            }
        }
        return new DataMatrixReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(width, height, pixels)))).getText();
    }

    @Test
    public void aDataMatrixOfTheTextReadsBackAsTheText() throws Exception {
        // The texts mix upper case, lower case, digits and punctuation, and the last one is long
        // enough to need a larger symbol, so the round trip covers differing inputs.
        for (String text : new String[] {"Caring 42", "lower case text mode", "ABC123XYZ", "a much longer text that needs a bigger symbol, 0123456789"}) {
            BitMatrix matrix = InAppMessageManager.getInstance().encodeBarcode(text, BarcodeFormat.DATA_MATRIX, null);
            assertEquals(text, read(matrix));
        }
    }

    @Test
    public void aRectangularShapeHintGivesARectangularSymbol() throws Exception {
        EnumMap<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.DATA_MATRIX_SHAPE, com.google.zxing.datamatrix.encoder.SymbolShapeHint.FORCE_RECTANGLE);
        BitMatrix matrix = InAppMessageManager.getInstance().encodeBarcode("rect 1", BarcodeFormat.DATA_MATRIX, hints);
        assertEquals("rect 1", read(matrix));
        // getEnclosingRectangle returns left, top, width and height, so comparing index 2 with
        // index 3 compares the symbol's width with its height.
        int[] symbol = matrix.getEnclosingRectangle();
        assertEquals(true, symbol[2] > symbol[3]);
    }

    @Test(expected = IllegalArgumentException.class)
    public void otherFormatsAreRefused() {
        InAppMessageManager.getInstance().encodeBarcode("x", BarcodeFormat.QR_CODE, null);
    }
}
