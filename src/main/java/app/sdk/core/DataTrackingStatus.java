package app.sdk.core;

/** Whether the user opted out of data tracking. */
public final class DataTrackingStatus {

    private final boolean isOptedOut;

    public DataTrackingStatus(boolean isOptedOut) {
        this.isOptedOut = isOptedOut;
    }

    public boolean isOptedOut() {
        return isOptedOut;
    }
}
