// Stand-in for the app-events SDK's access token manager: the shared instance, made from a broadcaster and a token cache.
package manager;

import broadcast.LocalBroadcaster;

public final class PushManager {

  public static PushManager instance;

  public final LocalBroadcaster localBroadcaster;
  public final Object tokenCache;

  public PushManager(LocalBroadcaster localBroadcaster, Object tokenCache) {
    this.localBroadcaster = localBroadcaster;
    this.tokenCache = tokenCache;
  }
}
