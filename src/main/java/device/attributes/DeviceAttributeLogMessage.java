/*
 * Returns fixed device-attribute log text when invoked, chosen by the id given at construction;
 * the handler is only touched through getClass(), which throws NullPointerException if it is null.
 */
package device.attributes;

import app.sdk.core.DeviceAttributeHandler;

import kotlin.jvm.functions.Function0;

/**
 * Builds the log message selected by {@code messageId}.
 */
public final class DeviceAttributeLogMessage implements Function0 {
    public final int messageId;
    public final DeviceAttributeHandler handler;

    public DeviceAttributeLogMessage(DeviceAttributeHandler deviceAttributeHandler, int messageId) {
        this.messageId = messageId;
        this.handler = deviceAttributeHandler;
    }

    @Override
    public final Object invoke() {
        // Ids 0 to 2 return the trackDeviceAttribute() texts and 3 a storeDeviceAttribute() text;
        // case 2 ends with a colon and no detail.
        switch (this.messageId) {
            case 0:
                this.handler.getClass();
                return "Core_DeviceAttributeHandler trackDeviceAttribute() : Device attribute already sent once will not be sent again.";
            case 1:
                this.handler.getClass();
                return "Core_DeviceAttributeHandler trackDeviceAttribute() : Device attribute will be sent to server";
            case 2:
                this.handler.getClass();
                return "Core_DeviceAttributeHandler trackDeviceAttribute() : ";
            case 3:
                this.handler.getClass();
                return "Core_DeviceAttributeHandler storeDeviceAttribute(): attribute name or value is blank";
            // Every id outside 0 to 3, including negatives, returns the data-tracking-disabled
            // text.
            default:
                this.handler.getClass();
                return "Core_DeviceAttributeHandler storeDeviceAttribute(): data tracking disabled";
        }
    }
}
