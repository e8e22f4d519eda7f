// Stand-in for media3's DashMediaSource: the manifest state its manifest loader callback updates.
package dash;

import android.net.Uri;
import android.os.Handler;
import app.media.DashManifest;
import java.io.IOException;
import loader.LoadEventInfo;
import loader.ManifestLoadable;

public class DashMediaSource {

  public EventDispatcher eventDispatcher;

  public ErrorPolicy errorPolicy;

  public Handler handler;

  public Runnable refreshRunnable;

  public DashManifest manifest;

  public IOException manifestFatalError;

  public final Object manifestUriLock = new Object();

  public Uri manifestUri;

  public boolean dynamicLoadPending;

  public int staleManifestReloadAttempt;

  public int firstPeriodId;

  public long expiredManifestPublishTimeUs = -9223372036854775807L;

  public long elapsedRealtimeOffsetMs = -9223372036854775807L;

  public long manifestLoadStartTimestampMs;

  public long manifestLoadEndTimestampMs;

  /**
   * Empty here; media3's processManifest rebuilds the timeline and, when asked, schedules the next
   * manifest refresh.
   */
  public void processManifest(boolean scheduleRefresh) {
  }

  public void onUtcTimestampResolutionError(IOException error) {
  }

  public void resolveUtcTimingHttp(UtcTimingElement timingElement, Object parser) {
  }

  public void loadNtpTimeOffset() {
  }

  public void onLoadCanceled(ManifestLoadable loadable, long elapsedRealtimeMs, long loadDurationMs) {
  }

  public static class EventDispatcher {

    public void loadStarted(LoadEventInfo info, int dataType, int trackType, Object trackFormat,
        int trackSelectionReason, Object trackSelectionData, long mediaStartTimeUs,
        long mediaEndTimeUs, int retryCount) {
    }

    public void loadCompleted(LoadEventInfo info, int dataType) {
    }

    public void loadError(LoadEventInfo info, int dataType, IOException error, boolean wasCanceled) {
    }
  }

  public static class ErrorPolicy {

    /**
     * The data type is ignored and 3 is always returned, where media3 asks its load error handling
     * policy.
     */
    public int getMinimumRetryCount(int dataType) {
      return 3;
    }
  }
}
