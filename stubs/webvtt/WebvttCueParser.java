// Stand-in for media3's WebvttCueParser: cue settings and cue text of a WebVTT cue.
package webvtt;

import java.util.List;

public final class WebvttCueParser {

  private WebvttCueParser() {
  }

  public static void parseCueSettings(String cueSettings, WebvttCueInfoBuilder builder) {
  }

  public static CharSequence parseCueText(String id, String markup, List<Object> styles) {
    return markup;
  }
}
