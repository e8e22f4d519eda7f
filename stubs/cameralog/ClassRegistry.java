// Stand-in for the camera library's logger: hands on to android.util.Log.
package cameralog;

import android.util.Log;

public final class ClassRegistry {

  private ClassRegistry() {
  }

  public static void debug(String tag, String msg) {
    Log.d(tag, msg);
  }
}
