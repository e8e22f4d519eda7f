/*
 * Returns the DeviceLevelFrequencyDataSerializer singleton each time serializer() is called.
 */
package app.midavik;

import kotlinx.serialization.KSerializer;

public final class DeviceLevelFrequencyDataCompanion {
    public final KSerializer serializer() {
        return DeviceLevelFrequencyDataSerializer.INSTANCE;
    }
}
