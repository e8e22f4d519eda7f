/*
 * Produces one of two log lines about a report-add response, reading everything when invoke runs.
 * Code 0 pairs the response code with the handler's configured maximum batch retry count; any
 * other code prints the whole response through its toString.
 */
package core.reporting;

import kotlin.jvm.functions.Function0;

import network.model.ReportAddResponse;

public final class SyncResponseLogMessage implements Function0 {

  public final int switchingField;

  public final ReportsHandler handler;

  public final ReportAddResponse response;

  public SyncResponseLogMessage(ReportsHandler handler, ReportAddResponse response, int switchingField) {
    this.switchingField = switchingField;
    this.handler = handler;
    this.response = response;
  }

  @Override
  public final Object invoke() {
    switch (this.switchingField) {
      case 0:
        // Walks from sdkInstance through the remote config to the data tracking config on each
        // call, so every link must be non-null when the message is rendered.
        return "Core_ReportsHandler onSyncDataFail() : " + this.response.getResponseCode() + " "
            + "maxReportAddBatchRetry: "
            + this.handler.sdkInstance.getRemoteConfig().getDataTrackingConfig().getMaxReportAddBatchRetry();
      default:
        return "Core_ReportsHandler syncData() : response: " + this.response;
    }
  }
}
