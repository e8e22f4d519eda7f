/*
 * Enumerates SDK lifecycle and state-change events. Declaration order fixes each constant's
 * ordinal, and $ENTRIES caches all of them as a read-only list.
 */
package sdk.events;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum SdkEvent {
  SDK_ENABLED,
  SDK_DISABLED,
  DATA_TRACKING_OPTED_OUT,
  DATA_TRACKING_OPTED_IN,
  SDK_INITIALISED,
  SDK_DE_INITIALISED,
  SDK_ENVIRONMENT_SWITCHED,
  SDK_REMOTE_CONFIG_SYNCED,
  SDK_STORAGE_STATE_CHANGED;

  private static final EnumEntries<SdkEvent> $ENTRIES = EnumEntriesKt.enumEntries(values());

  SdkEvent() {
  }
}
