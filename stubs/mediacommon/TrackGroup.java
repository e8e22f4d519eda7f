// Stand-in for media3's TrackGroup: tracks of one content that a player can switch between.
package mediacommon;

public class TrackGroup {
}
