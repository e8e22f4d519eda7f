/*
 * Callback type whose handle method receives the data for an SDK event.
 */
package sdk.events;

import app.callbacks.SdkCallback;

public interface SdkEventHandler extends SdkCallback {
  void handle(SdkEventData data);
}
