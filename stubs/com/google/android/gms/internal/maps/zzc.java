// Stand-in for the Maps SDK's parcel helper (obfuscated): writes a binder-backed value into a parcel.
package com.google.android.gms.internal.maps;

import android.os.IInterface;
import android.os.Parcel;

public final class zzc {

    private zzc() {
    }

    public static void zzg(Parcel parcel, Object value) {
        parcel.writeStrongBinder(value instanceof IInterface ? ((IInterface) value).asBinder() : null);
    }
}
