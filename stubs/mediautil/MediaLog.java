// Stand-in for media3's Log: warnings go to the Android log.
package mediautil;

import android.util.Log;

public final class MediaLog {

  private MediaLog() {
  }

  public static void warn(String tag, String message) {
    Log.w(tag, message);
  }
}
