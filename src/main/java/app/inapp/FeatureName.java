/*
 * Gives one of ten constant log strings, chosen by the kind fixed at construction. An instance
 * therefore returns the same text on every invoke and builds nothing at run time.
 */
package app.inapp;

import kotlin.jvm.functions.Function0;

/**
 * The fixed log lines of the frequency capping data utilities, picked by kind. Kinds 6, 7 and 9
 * are the prefixes logged with a throwable; any kind outside 2 to 10 gives the last message.
 */
public final class FeatureName implements Function0 {
    public final int kind;

    public FeatureName(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 2:
                return "InApp_10.1.0_FrequencyCappingDataUtils syncDeviceLevelFrequencyData() : account meta not available, cannot sync";
            case 3:
                return "InApp_10.1.0_FrequencyCappingDataUtils syncDeviceLevelFrequencyData() : no frequency data to sync";
            case 4:
                // Kind 4 reports that scheduled sync work is cancelled in favour of syncing at
                // once.
                return "InApp_10.1.0_FrequencyCappingDataUtils syncDeviceLevelFrequencyData() : sync work already scheduled, cancelling it and syncing now";
            case 5:
                return "InApp_10.1.0_FrequencyCappingDataUtils syncDeviceLevelFrequencyData() : no scheduled sync work, nothing to sync";
            case 6:
                return "InApp_10.1.0_FrequencyCappingDataUtils syncDeviceLevelFrequencyData() : ";
            case 7:
                return "InApp_10.1.0_FrequencyCappingDataUtils updateDeviceLevelFrequencyData(): ";
            case 8:
                // Kind 8 reports a skipped store: the stored device frequency data is newer than
                // the fetched payload.
                return "InApp_10.1.0_FrequencyCappingDataUtils storeDeviceLevelFrequencyDataOnPayloadFetch(): stored data is newer than the payload, not updating";
            case 9:
                return "InApp_10.1.0_FrequencyCappingDataUtils storeDeviceLevelFrequencyDataOnPayloadFetch(): ";
            case 10:
                // Kind 10 belongs to getFrequencyStats when no device frequency data exists.
                return "InApp_10.1.0_FrequencyCappingDataUtils getFrequencyStats(): no device frequency data";
            default:
                return "InApp_10.1.0_FrequencyCappingDataUtils fetchCurrentUserFrequencyDataAsJson(): no stored frequency data";
        }
    }
}
