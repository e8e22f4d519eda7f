// Stand-in for the location plugin's position callback.
package core;

import android.location.Location;

public interface NotificationHandler {

  void onLocation(Location location);
}
