/*
 * Proxy over an IBinder whose two methods build identical Parcels (reference, name, int, then an
 * extra reference) and differ only in the code passed to zzB, 2 or 3.
 */
package ipc;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import keys.KeyUtils;
import remote.RemoteHandle;
import remote.RemoteReference;

import com.google.android.gms.internal.common.zza;
import com.google.android.gms.internal.common.zzc;

public final class ModuleProxyV2 extends zza {
    public ModuleProxyV2(IBinder binder, String descriptor) {
        super(binder, descriptor);
    }

    public final RemoteHandle loadModuleWithExtra(RemoteReference reference, String name, int value, RemoteReference extra) throws RemoteException {
        Parcel data = zza();
        zzc.zze(data, reference);
        data.writeString(name);
        data.writeInt(value);
        // The extra reference goes last, after the int, so the receiver must read it in that
        // position.
        zzc.zze(data, extra);
        // Code 2 here carries the extra reference, unlike code 2 in ModuleProxyV1.
        return KeyUtils.readHandle(zzB(2, data));
    }

    public final RemoteHandle loadModuleWithExtraAlternate(RemoteReference reference, String name, int value, RemoteReference extra) throws RemoteException {
        Parcel data = zza();
        zzc.zze(data, reference);
        data.writeString(name);
        data.writeInt(value);
        zzc.zze(data, extra);
        return KeyUtils.readHandle(zzB(3, data));
    }
}
