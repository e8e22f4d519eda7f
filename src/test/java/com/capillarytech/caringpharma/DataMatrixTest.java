package com.capillarytech.caringpharma;

import static org.junit.Assert.assertEquals;

import app.functions.PlatformFactory;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.datamatrix.DataMatrixReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.EnumMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DataMatrixTest {

    /** Reads the symbol back as a scanner would. */
    static String decode(BitMatrix matrix) throws Exception {
        int[] pixels = new int[matrix.getWidth() * matrix.getHeight()];
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                pixels[y * matrix.getWidth() + x] = matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
            }
        }
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.PURE_BARCODE, Boolean.TRUE);
        return new DataMatrixReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(matrix.getWidth(), matrix.getHeight(), pixels))), hints).getText();
    }

    @Test
    public void aDataMatrixCodeReadsBackAsItsText() throws Exception {
        String text = "CARING-PHARMA 0042 Rx";
        assertEquals(text, decode(new PlatformFactory().encodeBarcode(text, BarcodeFormat.DATA_MATRIX, null)));
    }

    @Test
    public void aMacro05MessageIsEncodedWithItsMacroCodewordAndReadsBackWhole() throws Exception {
        String text = "[)>\u001e05\u001dGS1 DATA\u001e\u0004";
        assertEquals(text, decode(new PlatformFactory().encodeBarcode(text, BarcodeFormat.DATA_MATRIX, null)));
        // Without the macro header and trailer nothing is skipped.
        String plain = "[)>05 GS1 DATA";
        assertEquals(plain, decode(new PlatformFactory().encodeBarcode(plain, BarcodeFormat.DATA_MATRIX, null)));
    }
}
