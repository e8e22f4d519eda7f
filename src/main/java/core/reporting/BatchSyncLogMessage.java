/*
 * Renders one of two log lines about a report batch and reads batchNumber from the ReportSyncMeta
 * when invoke runs. Code 0 covers recording a failed sync's retry state, and any other code covers
 * the start of a batch sync.
 */
package core.reporting;

import kotlin.jvm.functions.Function0;

import model.data.ReportSyncMeta;

public final class BatchSyncLogMessage implements Function0 {

  public final int switchingField;

  public final ReportsHandler handler;

  public final ReportSyncMeta batch;

  public BatchSyncLogMessage(ReportsHandler handler, ReportSyncMeta batch, int switchingField) {
    this.switchingField = switchingField;
    this.handler = handler;
    this.batch = batch;
  }

  @Override
  public final Object invoke() {
    switch (this.switchingField) {
      case 0:
        return
            "Core_ReportsHandler onSyncDataFail() : updating retry" + " count and retry reason for the batch, batchNumber: " + this.batch.batchNumber;
      default:
        return "Core_ReportsHandler syncData() : Syncing batch, batchNumber:" + this.batch.batchNumber;
    }
  }
}
