package app.sdk.core;

import core.model.SdkInstance;

/** Tracks the device attributes of one SDK instance. */
public final class DeviceAttributeHandler {

    public final SdkInstance sdkInstance;

    public DeviceAttributeHandler(SdkInstance sdkInstance) {
        this.sdkInstance = sdkInstance;
    }

    /**
     * A device attribute is stored in its string form, so only values with a plain string form are
     * supported: strings, booleans and numbers.
     */
    public static boolean isSupportedValue(Object value) {
        return value instanceof String || value instanceof Boolean || value instanceof Integer
                || value instanceof Long || value instanceof Double || value instanceof Float;
    }
}
