/*
 * Turns an int code fixed at construction into one of thirteen constant log strings about
 * background sync, data sync, interaction sync, debug metadata, sync failure and batching. Several
 * codes share identical text, so a message alone does not show which code produced it.
 */
package core.reporting;

import kotlin.jvm.functions.Function0;

public final class ReportsHandlerLogMessage implements Function0 {

  public final int switchingField;

  public final ReportsHandler handler;

  public ReportsHandlerLogMessage(ReportsHandler handler, int switchingField) {
    this.switchingField = switchingField;
    this.handler = handler;
  }

  @Override
  public final Object invoke() {
    // Codes 0 and 8, 2 and 3, and 4 and 5 give the same strings. 12 and any other unlisted value
    // fall to the nothing-to-send message.
    switch (this.switchingField) {
      case 0:
        return "Core_ReportsHandler onBackgroundSync() : ";
      case 1:
        return "Core_ReportsHandler syncData() : ";
      case 2:
        return "Core_ReportsHandler syncInteractionData() : ";
      case 3:
        return "Core_ReportsHandler syncInteractionData() : ";
      case 4:
        return "Core_ReportsHandler appendDebugMetaData() : ";
      case 5:
        return "Core_ReportsHandler appendDebugMetaData() : ";
      case 6:
        return "Core_ReportsHandler onSyncDataFail() : will not track retry count and reason for"
            + " NETWORK_REQUEST_DISABLED_EXCEPTION_ERROR_CODE";
      case 7:
        return "Core_ReportsHandler onSyncDataFail() : max retry attempts reached, deleting the"
            + " batch.";
      case 8:
        return "Core_ReportsHandler onBackgroundSync() : ";
      case 9:
        return "Core_ReportsHandler onSyncDataFail() : completed";
      case 10:
        return "Core_ReportsHandler batchData() : Batching data";
      case 11:
        return "Core_ReportsHandler batchData() : ";
      default:
        return "Core_ReportsHandler syncData() : Nothing found to send.";
    }
  }
}
