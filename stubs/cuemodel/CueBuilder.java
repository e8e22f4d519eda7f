// Stand-in for media3's Cue.Builder.
package cuemodel;

import android.text.Layout;

public class CueBuilder {

  public CharSequence text;

  public Layout.Alignment textAlignment;

  public Cue build() {
    // Builds only the text and alignment, unlike media3's builder, which carries every cue field.
    return new Cue(text, textAlignment);
  }
}
