// Stand-in for the icon compat library's API 28 helper: hands each call on to android.graphics.drawable.Icon.
package icons;

import android.graphics.drawable.Icon;
import android.net.Uri;

public final class IconApi28 {

  private IconApi28() {
  }

  public static int getResId(Object icon) {
    return ((Icon) icon).getResId();
  }

  public static String getResPackage(Object icon) {
    return ((Icon) icon).getResPackage();
  }

  public static int getType(Object icon) {
    return ((Icon) icon).getType();
  }

  public static Uri getUri(Object icon) {
    return ((Icon) icon).getUri();
  }
}
