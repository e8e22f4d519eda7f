/*
 * Renders one of two log lines from a BatchData read when invoke runs. Code 0 reports the retry
 * count and reasons being recorded after a failed sync; any other code names the batch id being
 * synced.
 */
package core.reporting;

import kotlin.jvm.functions.Function0;

import model.data.BatchData;

public final class RetryLogMessage implements Function0 {

  public final int switchingField;

  public final ReportsHandler handler;

  public final BatchData retryInfo;

  public RetryLogMessage(ReportsHandler handler, BatchData retryInfo, int switchingField) {
    this.switchingField = switchingField;
    this.handler = handler;
    this.retryInfo = retryInfo;
  }

  @Override
  public final Object invoke() {
    switch (this.switchingField) {
      case 0:
        return "Core_ReportsHandler onSyncDataFail() : updating retry count and retry reason for"
            + " the batch, retry count: " + this.retryInfo.retryCount + ", reasons: " + this.retryInfo.retryReasons;
      default:
        return "Core_ReportsHandler syncData() : Syncing batch, batch-id: " + this.retryInfo.batchId;
    }
  }
}
