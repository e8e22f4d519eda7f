/*
 * Formats, on invoke, one of three log lines about device-level frequency-capping data, chosen by
 * variant, embedding the data object's string form.
 */
package app.inapp;

import app.midavik.DeviceLevelFrequencyData;

import kotlin.jvm.functions.Function0;

public final class FrequencyCappingLogger implements Function0 {
    public final int variant;
    public final DeviceLevelFrequencyData frequencyData;

    public FrequencyCappingLogger(DeviceLevelFrequencyData deviceLevelFrequencyData, int i) {
        this.variant = i;
        this.frequencyData = deviceLevelFrequencyData;
    }

    @Override
    public final Object invoke() {
        // Variants 0 and 1 select the update and fetch wording, and any other value gets the
        // update-and-sync wording. A null data object prints as "null".
        switch (this.variant) {
            case 0:
                return "InApp_10.1.0_FrequencyCappingDataUtils updateDeviceLevelFrequencyData(): updatedDeviceLevelFrequencyData: " + this.frequencyData;
            case 1:
                return "InApp_10.1.0_FrequencyCappingDataUtils fetchCurrentUserFrequencyDataAsJson(): storedData: " + this.frequencyData;
            default:
                return "InApp_10.1.0_FrequencyCappingDataUtils updateAndSyncDeviceLevelFrequencyData(): updating device level fc stats: " + this.frequencyData;
        }
    }
}
