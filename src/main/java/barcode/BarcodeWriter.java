package barcode;

import java.util.EnumMap;

import com.google.zxing.BarcodeFormat;

import com.google.zxing.common.BitMatrix;

/**
 * hints is a raw EnumMap, so its key and value types go unchecked at compile time.
 */
public interface BarcodeWriter {

    /**
     * Encode a barcode using the given hints.
     *
     * @param contents The contents to encode in the barcode
     * @param format The barcode format to generate
     * @param hints Additional parameters to supply to the encoder
     * @return {@link BitMatrix} representing encoded barcode image
     */
    BitMatrix encodeBarcode(String contents, BarcodeFormat format, EnumMap hints);
}
