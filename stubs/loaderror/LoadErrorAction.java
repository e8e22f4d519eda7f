// Stand-in for media3's Loader.LoadErrorAction: whether and after how long a failed load retries.
package loaderror;

public class LoadErrorAction {

  public final int type;

  public final long retryDelayMillis;

  public final boolean resetErrorCount;

  public LoadErrorAction(int type, long retryDelayMillis, boolean resetErrorCount) {
    this.type = type;
    this.retryDelayMillis = retryDelayMillis;
    this.resetErrorCount = resetErrorCount;
  }

  public boolean isRetry() {
    return type == 0 || type == 1;
  }
}
