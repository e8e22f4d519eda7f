/*
 * Produces device-attribute log text that embeds a captured Boolean, picking one of two messages
 * by the id given at construction.
 */
package device.attributes;

import app.sdk.core.DeviceAttributeHandler;

import kotlin.jvm.functions.Function0;

/**
 * Builds the log message selected by {@code messageId}, including the value.
 */
public final class DeviceValueLogMessage implements Function0 {
    public final int messageId;
    public final DeviceAttributeHandler handler;
    /**
     * May be null; string concatenation then prints the word null rather than failing.
     */
    public final Boolean value;

    public DeviceValueLogMessage(DeviceAttributeHandler deviceAttributeHandler, Boolean bool, int messageId) {
        this.messageId = messageId;
        this.handler = deviceAttributeHandler;
        this.value = bool;
    }

    @Override
    public final Object invoke() {
        switch (this.messageId) {
            case 0:
                // getClass() throws NullPointerException when the handler is null, before the text
                // is built.
                this.handler.getClass();
                return "Core_DeviceAttributeHandler storeDeviceAttribute() : moe_push_opted : " + this.value;
            // Any id other than 0 gives the unsupported-type message.
            default:
                this.handler.getClass();
                return "Core_DeviceAttributeHandler storeDeviceAttribute(): unsupported data type for value " + this.value;
        }
    }
}
