// Stand-in for an ML Kit barcode internal (obfuscated name): wraps a log event builder for the logger.
package com.google.android.gms.internal.mlkit_vision_barcode;

public class zzws {

    public final zzrd event;

    private zzws(zzrd event) {
        this.event = event;
    }

    public static zzws zzf(zzrd event) {
        return new zzws(event);
    }
}
