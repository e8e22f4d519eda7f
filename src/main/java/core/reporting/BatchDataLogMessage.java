/*
 * Renders log lines about batch creation from a BatchEntry, choosing the wording by the
 * constructor's int: a dropped event, dropped device attributes, or the number of the batch being
 * stored. The entry's fields are read when invoke runs, not when the object is built.
 */
package core.reporting;

import app.wrapper.MultiTypeWrapper;

import batch.BatchEntry;

import kotlin.jvm.functions.Function0;

public final class BatchDataLogMessage implements Function0 {

  public final int switchingField;

  public final MultiTypeWrapper batchHelper;

  public final BatchEntry batchEntry;

  public BatchDataLogMessage(MultiTypeWrapper batchHelper, BatchEntry batchEntry, int switchingField) {
    this.switchingField = switchingField;
    this.batchHelper = batchHelper;
    this.batchEntry = batchEntry;
  }

  @Override
  public final Object invoke() {
    switch (this.switchingField) {
      case 0:
        return "Core_BatchHelper createBatchesForDataPoints() : dropping event " + this.batchEntry.events + " due of size limitation";
      case 1:
        return "Core_BatchHelper createBatchesForDataPoints() : dropping device attributes " + this.batchEntry.deviceAttributes + " due of size limitation";
      default:
        // Any value other than 0 or 1 lands here, so payload and its meta must be non-null or
        // invoke throws NullPointerException.
        return
            "Core_BatchHelper createBatchesForDataPoints() : storing batch number " + this.batchEntry.payload.meta.batchNumber;
    }
  }
}
