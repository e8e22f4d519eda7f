// Stand-in for an ML Kit barcode internal (obfuscated name): the builder of the close log event, keeping what it is given.
package com.google.android.gms.internal.mlkit_vision_barcode;

public class zzrd {

    public zzra modelType;

    public Object options;

    public zzrd zze(zzra type) {
        this.modelType = type;
        return this;
    }

    public zzrd zzg(Object options) {
        this.options = options;
        return this;
    }
}
