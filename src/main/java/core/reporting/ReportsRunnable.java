/*
 * Runs report work on whatever thread executes it. Depending on the int given at construction, it
 * makes either one combined batch-and-sync call or separate batch and sync calls on the shared
 * ReportsHandler.
 */
package core.reporting;

import android.content.Context;

import app.cache.CacheKeys;

public final class ReportsRunnable implements Runnable {

  public final int switchingField;

  public final ReportsHandler handler;

  public final Context context;

  public final SyncTrigger syncTrigger;

  public ReportsRunnable(ReportsHandler handler, Context context, SyncTrigger syncTrigger, int switchingField) {
    this.switchingField = switchingField;
    this.handler = handler;
    this.context = context;
    this.syncTrigger = syncTrigger;
  }

  @Override
  public final void run() {
    switch (this.switchingField) {
      case 0:
        // The foreground flag is read when run starts, not at construction, so it reflects the
        // state at execution time.
        boolean enabled = CacheKeys.isForeground;
        this.handler.batchAndSyncData(this.context, this.syncTrigger, enabled);
        return;
      default:
        // batchData returns before syncData is called, and both calls run in sequence on the same
        // thread.
        this.handler.batchData(this.context, false);
        this.handler.syncData(this.context, this.syncTrigger);
        return;
    }
  }
}
