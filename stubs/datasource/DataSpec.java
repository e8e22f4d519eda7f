// Stand-in for media3's DataSpec: the resource a load reads.
package datasource;

import android.net.Uri;

public class DataSpec {

  public Uri uri;
}
