// Stand-in for ML Kit's barcode scanner options of a logged event.
package com.google.android.gms.internal.mlkit_vision_barcode;

public class zzrb {
}
