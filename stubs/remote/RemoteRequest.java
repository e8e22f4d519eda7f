// Stand-in for the Play services request a remote call sends.
package remote;

import android.os.Parcel;
import android.os.Parcelable;

public class RemoteRequest implements Parcelable {

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
  }
}
