/*
 * Returns one of three fixed log strings for the batch update check. 0 says the batch is already
 * updated, 1 says it is being updated, and any other value gives the bare method prefix.
 */
package core.reporting;

import app.sdk.core.CoreRepository;

import kotlin.jvm.functions.Function0;

public final class BatchUpdaterLogMessage implements Function0 {

  public final int switchingField;

  public final CoreRepository updater;

  public BatchUpdaterLogMessage(CoreRepository updater, int switchingField) {
    this.switchingField = switchingField;
    this.updater = updater;
  }

  @Override
  public final Object invoke() {
    switch (this.switchingField) {
      case 0:
        return "Core_BatchUpdater updateBatchIfRequired() : Batch already updated.";
      case 1:
        return "Core_BatchUpdater updateBatchIfRequired() : Updating batch.";
      default:
        return "Core_BatchUpdater updateBatchIfRequired() : ";
    }
  }
}
