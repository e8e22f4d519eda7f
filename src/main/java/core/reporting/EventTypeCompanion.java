/*
 * Exposes the SyncTrigger serializer by unwrapping its lazy delegate and casting the stored value
 * to KSerializer.
 */
package core.reporting;

public final class EventTypeCompanion {

  public final kotlinx.serialization.KSerializer serializer() {
    return (kotlinx.serialization.KSerializer) SyncTrigger.getCachedSerializerDelegate().getValue();
  }
}
