/*
 * Renders one of three sync scheduling log lines, each ending with the sync type captured at
 * construction. 0 is for the app close sync, 1 for the background sync check, and any other value
 * for scheduling a background sync; a null type prints as "null".
 */
package core.reporting;

import kotlin.jvm.functions.Function0;

import sdk.core.SdkInitialiser;

public final class SyncTypeLogMessage implements Function0 {

  public final int switchingField;

  public final SdkInitialiser handler;

  public final String syncType;

  public SyncTypeLogMessage(SdkInitialiser handler, String syncType, int switchingField) {
    this.switchingField = switchingField;
    this.handler = handler;
    this.syncType = syncType;
  }

  @Override
  public final Object invoke() {
    switch (this.switchingField) {
      case 0:
        return "Core_SyncHandler scheduleAppCloseSync() : Sync Type - " + this.syncType;
      case 1:
        return "Core_SyncHandler scheduleBackgroundSyncIfRequired() : SyncType: " + this.syncType;
      default:
        return "Core_SyncHandler scheduleBackgroundSync() : Scheduling background sync, type: " + this.syncType;
    }
  }
}
