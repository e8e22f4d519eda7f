/*
 * Supplies, on demand, one of twenty-three fixed message strings about device registration, picked
 * by an integer case index set at construction. The registrar is held so that every branch can
 * null-check it and so that case 5 can read its deviceAdded field when invoke runs. Because it
 * implements the Kotlin Function0 interface, each string, including the case 5 concatenation, is
 * built only when a caller invokes it, and afresh on every call.
 */
package app.deviceadd;

import kotlin.jvm.functions.Function0;

public final class DeviceAddMessage implements Function0 {

    /**
     * The index is not range-checked here; any value outside 0 to 21 falls to the default message
     * in invoke.
     */
    public DeviceAddMessage(DeviceRegistrar deviceRegistrar, int i) {
        caseIndex = i;
        handler = deviceRegistrar;
    }

    @Override
    public final Object invoke() {
        Object ret;
        // Each case maps to one literal, and some texts repeat (cases 4 and 21 are identical), so
        // two indices can yield equal strings.
        switch (caseIndex) {
            case 0:
                // Every branch, default included, calls getClass first, so a null registrar throws
                // NullPointerException instead of returning a message.
                handler.getClass();
                // Messages ending in a colon and space, as in cases 0, 4, 10, 12, 14, 15, 18, 20
                // and 21, carry no detail text of their own.
                ret = "Core_DeviceAddHandler registerToken() : ";
                break;
            case 1:
                handler.getClass();
                ret = "Core_DeviceAddHandler initiateDeviceAdd() : Sdk Instance is not initialised. Will not make device add call.";
                break;
            case 2:
                handler.getClass();
                ret = "Core_DeviceAddHandler initiateDeviceAdd() : pending or Another request already in progress";
                break;
            case 3:
                handler.getClass();
                ret = "Core_DeviceAddHandler initiateDeviceAdd() : Initiating device add call";
                break;
            case 4:
                handler.getClass();
                ret = "Core_DeviceAddHandler initiateDeviceAdd() : ";
                break;
            case 5:
                handler.getClass();
                DeviceRegistrar deviceRegistrar = this.handler;
                // deviceAdded is read when invoke runs, not at construction, so the text shows the
                // registrar's current value; if the field holds true, the message ends in
                // "initiated: true".
                ret = "Core_DeviceAddHandler initiateDeviceAdd() : Device add call initiated: " + deviceRegistrar.deviceAdded;
                break;
            case 6:
                handler.getClass();
                ret = "Core_DeviceAddHandler initiateDeviceAdd() : retrying device add.";
                break;
            case 7:
                handler.getClass();
                ret = "Core_DeviceAddHandler deviceAdd() : App Id not present, cannot make API request.";
                break;
            case 8:
                handler.getClass();
                ret = "Core_DeviceAddHandler deviceAdd() : Account or SDK Disabled.";
                break;
            case 9:
                handler.getClass();
                ret = "Core_DeviceAddHandler registerToken() : pending or Another request already in progress";
                break;
            case 10:
                handler.getClass();
                ret = "Core_DeviceAddHandler deviceAdd() : ";
                break;
            case 11:
                handler.getClass();
                ret = "Core_DeviceAddHandler retryDeviceRegistrationIfRequired() : Device not registered yet. Will try to register device.";
                break;
            case 12:
                handler.getClass();
                ret = "Core_DeviceAddHandler retryDeviceRegistrationIfRequired() : ";
                break;
            case 13:
                handler.getClass();
                ret = "Core_DeviceAddHandler processPendingRequestIfRequired() : User registration flow is not enabled. Will retry device add if required.";
                break;
            case 14:
                handler.getClass();
                ret = "Core_DeviceAddHandler processPendingRequestIfRequired() : ";
                break;
            case 15:
                handler.getClass();
                ret = "Core_DeviceAddHandler registerGdprOptOut() : ";
                break;
            case 16:
                handler.getClass();
                ret = "Core_DeviceAddHandler registerGdprOptOut() : Device Add is in progress, will send gdpr opt-out after current request completes.";
                break;
            case 17:
                handler.getClass();
                ret = "Core_DeviceAddHandler registerGdprOptOut() : Initiating request to send GDPR opt out.";
                break;
            case 18:
                handler.getClass();
                ret = "Core_DeviceAddHandler registerGdprOptOut() : ";
                break;
            case 19:
                handler.getClass();
                ret = "Core_DeviceAddHandler registerDevice() : Device add is already in progress, will not make another call.";
                break;
            case 20:
                handler.getClass();
                ret = "Core_DeviceAddHandler registerDevice() : ";
                break;
            case 21:
                handler.getClass();
                ret = "Core_DeviceAddHandler initiateDeviceAdd() : ";
                break;

            // Any index other than 0 to 21, negatives included, yields the disabled-app message.
            default:
                handler.getClass();
                ret = "Core_DeviceAddHandler initiateDeviceAdd() : App is disabled or Storage and API calls are disabled. Will not make device add call.";
                break;

        }
        return ret;
    }

    public final int caseIndex;
    /**
     * Must be non-null for invoke to return; only case 5 reads any of its state.
     */
    public final DeviceRegistrar handler;





}
