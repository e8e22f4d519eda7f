/*
 * Client proxy over an IBinder: each method writes a reference, a name and an int into a Parcel
 * from zza(), and loadModuleWithExtra also writes a second reference. The Parcel goes to zzB with
 * a fixed code, and KeyUtils.readHandle turns the reply into a RemoteHandle.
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

public final class ModuleProxyV1 extends zza {
    public ModuleProxyV1(IBinder binder, String descriptor) {
        super(binder, descriptor);
    }

    public final RemoteHandle loadModuleAlternate(RemoteReference reference, String name, int value) throws RemoteException {
        Parcel data = zza();
        // Fields are written in a fixed order that the receiving side must read back in the same
        // order; reordering them breaks the call.
        zzc.zze(data, reference);
        data.writeString(name);
        data.writeInt(value);
        // Code 4 here, 2 in loadModule and 8 in loadModuleWithExtra are all that tell these
        // same-shaped calls apart.
        return KeyUtils.readHandle(zzB(4, data));
    }

    public final RemoteHandle loadModule(RemoteReference reference, String name, int value) throws RemoteException {
        Parcel data = zza();
        zzc.zze(data, reference);
        data.writeString(name);
        data.writeInt(value);
        return KeyUtils.readHandle(zzB(2, data));
    }

    public final RemoteHandle loadModuleWithExtra(RemoteReference reference, String name, int value, RemoteReference extra) throws RemoteException {
        Parcel data = zza();
        zzc.zze(data, reference);
        data.writeString(name);
        data.writeInt(value);
        zzc.zze(data, extra);
        return KeyUtils.readHandle(zzB(8, data));
    }
}
