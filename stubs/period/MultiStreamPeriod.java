// Stand-in for media3's HLS media period: its stream wrappers and the track groups they make up.
package period;

import app.model.ContinueLoadingCallback;
import app.model.TrackGroupArray;

public class MultiStreamPeriod {

  public Callback callback;

  public StreamWrapper[] streamWrappers = new StreamWrapper[0];

  public int pendingPrepareCount;

  public TrackGroupArray trackGroups;

  public interface Callback extends ContinueLoadingCallback<MultiStreamPeriod> {

    void onPrepared(MultiStreamPeriod period);
  }
}
