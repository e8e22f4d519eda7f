package core.reporting;

public final class EventTypeCompanion {

  /**
   * Uses SyncTrigger's shared lazy, so every call returns the same instance.
   */
  public final ff.a_2 serializer() {
    return (ff.a_2) SyncTrigger.getCachedSerializerDelegate().getValue();
  }
}
