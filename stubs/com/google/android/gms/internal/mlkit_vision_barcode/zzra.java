// Stand-in for an ML Kit barcode internal (obfuscated name): the scanner model type logged on close.
package com.google.android.gms.internal.mlkit_vision_barcode;

public enum zzra {
    TYPE_THICK,
    TYPE_THIN
}
