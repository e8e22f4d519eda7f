// Stand-in for ML Kit's log event ready to send.
package com.google.android.gms.internal.mlkit_vision_barcode;

public class zzwe {

  public final zzrd event;

  public zzwe(zzrd event) {
    this.event = event;
  }
}
