// Stand-in for media3's HLS sample stream wrapper: the track groups it has once prepared.
package period;

import app.model.TrackGroupArray;

public class StreamWrapper {

  public TrackGroupArray trackGroups;

  public void assertPrepared() {
    if (trackGroups == null) {
      throw new IllegalStateException();
    }
  }
}
