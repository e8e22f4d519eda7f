// Stand-in for ML Kit's lazy log event: zza makes the event when the logger sends it.
package com.google.android.gms.internal.mlkit_vision_barcode;

public interface zzwo {

  zzwe zza();
}
