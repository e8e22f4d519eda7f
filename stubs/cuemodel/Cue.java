// Stand-in for media3's Cue: a subtitle text to show.
package cuemodel;

import android.text.Layout;

public class Cue {

  public final CharSequence text;

  public final Layout.Alignment textAlignment;

  public Cue(CharSequence text, Layout.Alignment textAlignment) {
    this.text = text;
    this.textAlignment = textAlignment;
  }
}
