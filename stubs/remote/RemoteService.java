// Stand-in for a Play services service proxy: obtains a parcel and sends it as a transaction.
package remote;

import android.os.Parcel;

public class RemoteService {

  public Parcel zaa() {
    return Parcel.obtain();
  }

  public void zac(int code, Parcel data) {
    data.recycle();
  }
}
