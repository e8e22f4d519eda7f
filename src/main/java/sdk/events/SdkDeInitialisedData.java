package sdk.events;

/**
 * The SDK_DE_INITIALISED event; its payload tells whether the instance's data was removed with
 * it. A null flag counts as not removed.
 */
public final class SdkDeInitialisedData extends SdkEventData {
  private final Payload payload;

  public SdkDeInitialisedData(boolean isEnabled, Boolean isDataRemoved) {
    super(SdkEvent.SDK_DE_INITIALISED, isEnabled);
    this.payload = new Payload(isDataRemoved);
  }

  public final Payload getPayload() {
    return payload;
  }

  public static final class Payload {
    private final Boolean isDataRemoved;

    public Payload(Boolean isDataRemoved) {
      this.isDataRemoved = isDataRemoved;
    }

    public final Boolean isDataRemoved() {
      return isDataRemoved;
    }
  }
}
