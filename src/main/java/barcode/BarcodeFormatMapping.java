/*
 * Holds a lookup table, built once when the class loads, that turns a BarcodeFormat ordinal into a
 * small case number from 1 to 13, so a switch can branch on fixed integers rather than on
 * ordinals. Callers index the table with format.ordinal() and switch on the value found there.
 */
package barcode;

import com.google.zxing.BarcodeFormat;

/**
 * Switch table over {@link BarcodeFormat} ordinals.
 */
public abstract class BarcodeFormatMapping {

    /**
     * Sized to the whole enum, so every ordinal has a slot. Formats not assigned below keep the
     * default 0, which matches no listed case. For example, the EAN_13 slot holds 3.
     */
    public static final int[] $SwitchMap$barcode$BarcodeFormat = new int[BarcodeFormat.values().length];

    static {
        // Each assignment has its own try. If a constant is absent from the BarcodeFormat class
        // loaded at runtime, the NoSuchFieldError is swallowed, that slot stays 0, and the rest
        // still fill in.
        try {
            $SwitchMap$barcode$BarcodeFormat[BarcodeFormat.EAN_8.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$barcode$BarcodeFormat[BarcodeFormat.UPC_E.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$barcode$BarcodeFormat[BarcodeFormat.EAN_13.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$barcode$BarcodeFormat[BarcodeFormat.UPC_A.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$barcode$BarcodeFormat[BarcodeFormat.QR_CODE.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$barcode$BarcodeFormat[BarcodeFormat.CODE_39.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$barcode$BarcodeFormat[BarcodeFormat.CODE_93.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$barcode$BarcodeFormat[BarcodeFormat.CODE_128.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$barcode$BarcodeFormat[BarcodeFormat.ITF.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$barcode$BarcodeFormat[BarcodeFormat.PDF_417.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$barcode$BarcodeFormat[BarcodeFormat.CODABAR.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$barcode$BarcodeFormat[BarcodeFormat.DATA_MATRIX.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$barcode$BarcodeFormat[BarcodeFormat.AZTEC.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
    }
}
