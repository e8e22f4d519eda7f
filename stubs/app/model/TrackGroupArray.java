// Stand-in for media3's TrackGroupArray: the track groups a media period exposes.
package app.model;

import mediacommon.TrackGroup;

public class TrackGroupArray {

  public final int length;

  private final TrackGroup[] trackGroups;

  public TrackGroupArray(TrackGroup[] trackGroups) {
    this.trackGroups = trackGroups;
    this.length = trackGroups.length;
  }

  public TrackGroup get(int index) {
    return trackGroups[index];
  }
}
