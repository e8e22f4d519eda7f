// Stand-in for ML Kit's builder of the options part of a logged event: zzb sets, zzc builds.
package com.google.android.gms.internal.mlkit_vision_barcode;

public class zzrs {

  private zzrb options;

  public zzrs zzb(zzrb options) {
    this.options = options;
    return this;
  }

  public zzrb zzc() {
    return options;
  }
}
