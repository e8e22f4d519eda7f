// Stand-in for an ML Kit barcode internal (obfuscated name): the event type of the close log.
package com.google.android.gms.internal.mlkit_vision_barcode;

public enum zzrc {
    ON_DEVICE_BARCODE_CLOSE
}
