package sdk.events;

import app.callbacks.SdkCallback;

/**
 * An SDK event with the callback it carries; it is handed to the handlers like any SdkEventData.
 */
public final class SdkEvent2 extends SdkEventData {
  private final SdkCallback callback;

  public SdkEvent2(SdkEvent event, boolean isEnabled, SdkCallback callback) {
    super(event, isEnabled);
    this.callback = callback;
  }

  public final SdkCallback getCallback() {
    return callback;
  }
}
