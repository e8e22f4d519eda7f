// Stand-in for media3's DataSourceException: a read error with its playback error code.
package datasource;

import java.io.IOException;

public class DataSourceException extends IOException {

  public final int reason;

  public DataSourceException(int reason) {
    this.reason = reason;
  }
}
