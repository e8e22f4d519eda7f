// Stand-in for media3's WebvttCueParser.WebvttCueInfoBuilder: a cue's text and settings.
package webvtt;

import cuemodel.CueBuilder;

public class WebvttCueInfoBuilder {

  public CharSequence text;

  public CueBuilder toCueBuilder() {
    CueBuilder builder = new CueBuilder();
    builder.text = text;
    return builder;
  }
}
