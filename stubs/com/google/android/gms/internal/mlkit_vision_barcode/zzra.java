// Stand-in for ML Kit's barcode model type of a logged event.
package com.google.android.gms.internal.mlkit_vision_barcode;

public enum zzra {
  TYPE_THIN,
  TYPE_THICK
}
