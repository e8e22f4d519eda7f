// Stand-in for media3's ParsingLoadable of a DASH manifest: what was asked, read and parsed.
package loader;

import datasource.DataSpec;
import datasource.StatsDataSource;

public class ManifestLoadable {

  public DataSpec dataSpec;

  public StatsDataSource dataSource;

  public int type;

  public Object result;
}
