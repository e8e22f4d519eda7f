// Stand-in for media3's CuesWithTiming: cues with their start time and duration.
package subtitle;

import cuemodel.Cue;
import java.util.List;

public class TimedCues {

  public final long startTimeUs;

  public final long durationUs;

  public final List<Cue> cues;

  public TimedCues(long startTimeUs, long durationUs, List<Cue> cues) {
    this.startTimeUs = startTimeUs;
    this.durationUs = durationUs;
    this.cues = cues;
  }
}
