// Stand-in for media3's DashManifest: a parsed DASH manifest and its periods.
package app.media;

import android.net.Uri;
import dash.UtcTimingElement;
import java.util.List;

public class DashManifest {

  public boolean dynamic;

  public long publishTimeMs;

  public Uri location;

  public UtcTimingElement utcTiming;

  public List<Period> periods;

  public Period getPeriod(int index) {
    return periods.get(index);
  }

  public static class Period {

    public long startMs;
  }
}
