package core.reporting;

import kotlinx.serialization.KSerializer;

public final class EventTypeCompanion {

  /**
   * Uses SyncTrigger's shared lazy, so every call returns the same instance.
   */
  public final KSerializer serializer() {
    return (KSerializer) SyncTrigger.getCachedSerializerDelegate().getValue();
  }
}
