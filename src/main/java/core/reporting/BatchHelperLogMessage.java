/*
 * Maps an int code fixed at construction to one of fourteen constant log strings about writing
 * batches, checking batch size and creating batches. invoke reads nothing but the code, so an
 * instance yields the same text on every call.
 */
package core.reporting;

import api.response.MultiTypeWrapper;

import kotlin.jvm.functions.Function0;

public final class BatchHelperLogMessage implements Function0 {

  public final int switchingField;

  public final MultiTypeWrapper batchHelper;

  public BatchHelperLogMessage(MultiTypeWrapper batchHelper, int switchingField) {
    this.switchingField = switchingField;
    this.batchHelper = batchHelper;
  }

  @Override
  public final Object invoke() {
    // Codes 0 through 12 each select their own message. 13 and every other unlisted value,
    // negative ones too, fall to the default about an empty batch.
    switch (this.switchingField) {
      case 0:
        return "Core_BatchHelper createBatchesForDataPoints() : Error writing batch";
      case 1:
        return "Core_BatchHelper createBatchesForDataPoints() : Error deleting data points";
      case 2:
        return "Core_BatchHelper getBatchData() : valid batch size";
      case 3:
        return "Core_BatchHelper getBatchData() : only event size is 1, dropping event";
      case 4:
        return "Core_BatchHelper getBatchData() : only device attribute size is 1, dropping device "
            + "attribute";
      case 5:
        return "Core_BatchHelper getBatchData() : dropping last device attribute from current batch";
      case 6:
        return "Core_BatchHelper getBatchData() : dropping last event from current batch";
      case 7:
        return "Core_BatchHelper getBatchData() : unreachable code, dropping attribute for safer "
            + "execution in next cycle";
      case 8:
        return "Core_BatchHelper createAndSaveBatches() : creating batch with data points";
      case 9:
        return "Core_BatchHelper createAndSaveBatches() : need not to continue the loop";
      case 10:
        return "Core_BatchHelper createAndSaveBatches() : creating empty data point batch";
      case 11:
        return "Core_BatchHelper createAndSaveBatches() : batch creation completed";
      case 12:
        // Code 12 yields only the method prefix, with nothing after the colon.
        return "Core_BatchHelper createAndSaveBatches() : ";
      default:
        return "Core_BatchHelper createBatchesForDataPoints() : no data in this batch, will"
            + " try next batch";
    }
  }
}
