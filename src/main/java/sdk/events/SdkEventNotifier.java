package sdk.events;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * An SDK instance's event handlers; each event is handed to every handler registered at the time.
 */
public final class SdkEventNotifier {
  private final Set<SdkEventHandler> handlers = new CopyOnWriteArraySet<>();

  public final void register(SdkEventHandler handler) {
    handlers.add(handler);
  }

  public final void dispatch(SdkEventData data) {
    for (SdkEventHandler handler : handlers) {
      handler.handle(data);
    }
  }
}
