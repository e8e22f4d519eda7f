// Stand-in for ML Kit's builder of a barcode log event: zze sets the model type, zzg and zzh the options.
package com.google.android.gms.internal.mlkit_vision_barcode;

public class zzrd {

    public zzra modelType;

    public Object options;

    public zzrd zze(zzra modelType) {
        this.modelType = modelType;
        return this;
    }

    public zzrd zzg(Object options) {
        this.options = options;
        return this;
    }

    public zzrd zzh(zzrb options) {
        this.options = options;
        return this;
    }
}
