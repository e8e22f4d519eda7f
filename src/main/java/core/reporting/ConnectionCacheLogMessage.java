/*
 * Builds one sync-state log line from values captured at construction, appending the close flag,
 * batch index, list size and pending count in that order.
 */
package core.reporting;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;

public final class ConnectionCacheLogMessage implements Function0 {

  public final ReportsHandler handler;

  public final boolean closeConnection;

  public final int currentBatchIndex;

  public final ArrayList batchedData;

  public final long pendingBatchCount;

  public ConnectionCacheLogMessage(
      ReportsHandler handler, boolean closeConnection, int currentBatchIndex, ArrayList batchedData, long pendingBatchCount) {
    super();
    this.handler = handler;
    this.closeConnection = closeConnection;
    this.currentBatchIndex = currentBatchIndex;
    this.batchedData = batchedData;
    this.pendingBatchCount = pendingBatchCount;
  }

  @Override
  public final Object invoke() {
    StringBuilder builder = new StringBuilder();
    builder.append(
        "Core_ReportsHandler syncData() : Connection Cache Data : closeConnection = "
            + this.closeConnection);
    builder.append(", " + "currentBatchIndex = " + this.currentBatchIndex + ' ');
    // The size is read from the stored list reference when invoke runs, so later changes to that
    // list show up in the message.
    builder.append("batchedDataSize = " + this.batchedData.size() + ", ");
    builder.append("pendingBatchCount = " + this.pendingBatchCount + ", ");
    // For true, 2, a five-entry list and 3, the text ends "= true, currentBatchIndex = 2
    // batchedDataSize = 5, pendingBatchCount = 3, ".
    return builder.toString();
  }
}
