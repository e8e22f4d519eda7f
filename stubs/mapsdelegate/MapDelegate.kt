// Stand-in for the Maps SDK's map delegate proxy (renamed): zza opens a call parcel, zzc sends it.
package mapsdelegate

import android.os.Parcel

interface MapDelegate {

    fun zza(): Parcel

    fun zzc(code: Int, parcel: Parcel)
}
