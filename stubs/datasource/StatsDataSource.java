// Stand-in for media3's StatsDataSource: the last URI opened, its headers and the bytes read.
package datasource;

import android.net.Uri;
import java.util.List;
import java.util.Map;

public class StatsDataSource {

  public Uri lastOpenedUri;

  public Map<String, List<String>> lastResponseHeaders;

  public long bytesRead;
}
