/*
 * Supplies one of three fixed log strings on demand, chosen by the int given at construction, and
 * builds the text only when invoke is called. Values 0 and 1 each pick their own text; any other
 * value, negative ones included, gives the scheduling message.
 */
package core.reporting;

import kotlin.jvm.functions.Function0;

import sdk.core.SdkInitialiser;

public final class AppCloseSyncLogMessage implements Function0 {

  public final int switchingField;

  public final SdkInitialiser handler;

  public AppCloseSyncLogMessage(SdkInitialiser handler, int switchingField) {
    this.switchingField = switchingField;
    this.handler = handler;
  }

  @Override
  public final Object invoke() {
    switch (this.switchingField) {
      case 0:
        return "Core_SyncHandler onAppClose() : ";
      case 1:
        return "Core_SyncHandler instantAppCloseDataSync() : syncing data instantly, scheduling app"
            + " close sync not required";
      default:
        return "Core_SyncHandler scheduleDataSending() : ";
    }
  }
}
