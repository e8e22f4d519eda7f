package sdk.events;

/**
 * One SDK event as handed to the registered handlers; isEnabled tells whether the SDK is enabled
 * when it happens.
 */
public class SdkEventData {
  private final SdkEvent event;
  private final boolean isEnabled;

  public SdkEventData(SdkEvent event, boolean isEnabled) {
    this.event = event;
    this.isEnabled = isEnabled;
  }

  public final SdkEvent getEvent() {
    return event;
  }

  public final boolean isEnabled() {
    return isEnabled;
  }
}
