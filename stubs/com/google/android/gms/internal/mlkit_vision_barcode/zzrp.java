// Stand-in for an ML Kit barcode internal (obfuscated name): the builder of the scanner options logged on close.
package com.google.android.gms.internal.mlkit_vision_barcode;

public class zzrp {

    public Object formats;

    public zzrp zzi(Object formats) {
        this.formats = formats;
        return this;
    }

    public Object zzj() {
        return formats;
    }
}
