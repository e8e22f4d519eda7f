// Stand-in for media3's LoadEventInfo: what a load event reports about one load.
package loader;

import android.net.Uri;
import datasource.DataSpec;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class LoadEventInfo {

  public final DataSpec dataSpec;

  public final Uri uri;

  public final Map<String, List<String>> responseHeaders;

  public final long elapsedRealtimeMs;

  public final long loadDurationMs;

  public final long bytesLoaded;

  /**
   * Takes no load task id, unlike media3, whose constructors and fields begin with loadTaskId.
   */
  public LoadEventInfo(DataSpec dataSpec, long elapsedRealtimeMs) {
    this(dataSpec, dataSpec.uri, Collections.emptyMap(), elapsedRealtimeMs, 0, 0);
  }

  public LoadEventInfo(DataSpec dataSpec, Uri uri, Map<String, List<String>> responseHeaders,
      long elapsedRealtimeMs, long loadDurationMs, long bytesLoaded) {
    this.dataSpec = dataSpec;
    this.uri = uri;
    this.responseHeaders = responseHeaders;
    this.elapsedRealtimeMs = elapsedRealtimeMs;
    this.loadDurationMs = loadDurationMs;
    this.bytesLoaded = bytesLoaded;
  }
}
