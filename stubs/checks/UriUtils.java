// Stand-in for media3's UriUtil: the URI a manifest load ended at.
package checks;

import android.net.Uri;

public final class UriUtils {

  private UriUtils() {
  }

  public static Uri resolve(Uri uri) {
    return uri;
  }
}
