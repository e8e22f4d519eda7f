// Stand-in for androidx's LocalBroadcastManager: one per process, only the instance is asked for.
package broadcast;

import android.content.Context;

public final class LocalBroadcaster {

  private static LocalBroadcaster instance;

  private LocalBroadcaster() {
  }

  public static synchronized LocalBroadcaster getInstance(Context context) {
    if (instance == null) {
      instance = new LocalBroadcaster();
    }
    return instance;
  }
}
