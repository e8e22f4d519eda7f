// Stand-in for media3's SubtitleParser: turns subtitle samples into timed cues.
package subtitle;

import mediautil.ResultConsumer;

public interface SubtitleParser {

  void parse(byte[] data, int offset, int length, ParseOptions options, ResultConsumer<TimedCues> output);

  int getCueReplacementBehavior();

  void reset();
}
