// Stand-in for media3's Loader.Callback: told when a load starts, completes, is canceled or fails.
package loader;

import java.io.IOException;
import loaderror.LoadErrorAction;

public interface LoaderCallback<T> {

  void onLoadStarted(T loadable, long elapsedRealtimeMs, long loadDurationMs, int retryCount);

  void onLoadCompleted(T loadable, long elapsedRealtimeMs, long loadDurationMs);

  void onLoadCanceled(T loadable, long elapsedRealtimeMs, long loadDurationMs, boolean released);

  LoadErrorAction onLoadError(T loadable, long elapsedRealtimeMs, long loadDurationMs,
      IOException error, int errorCount);
}
