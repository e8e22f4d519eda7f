// Stand-in for media3's Loader: the fatal no-retry answer of a load error callback.
package loader;

import loaderror.LoadErrorAction;

public class Loader {

  public static final LoadErrorAction DONT_RETRY_FATAL =
      new LoadErrorAction(3, -9223372036854775807L, false);
}
