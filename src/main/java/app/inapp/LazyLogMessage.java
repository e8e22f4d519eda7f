/*
 * Pairs a source object with a long and turns them into a log line only when invoke() runs. The
 * four texts come from unrelated areas: frequency capping, batch deletion, notification timing and
 * click retry scheduling. They share only the shape of one object plus one number.
 */
package app.inapp;

import app.midavik.DeviceLevelFrequencyData;
import app.wrapper.SdkHolder;
import campaigns.brilebex.BrileBexClickTracker;
import entity.RetryBatchEntity;
import kotlin.jvm.functions.Function0;

/**
 * Builds one of four log strings, and only when invoke() runs. The source type must match
 * messageKind: 0 needs DeviceLevelFrequencyData, 1 RetryBatchEntity, 2 SdkHolder, and any other value
 * BrileBexClickTracker. A mismatch throws ClassCastException.
 */
public final class LazyLogMessage implements Function0 {
    // Selects which log message invoke() builds.
    public final int messageKind;
    public final Object source;
    public final long value;

    /**
     * Shortcut for kind 0 that takes the frequency data as a typed argument, so callers of this
     * form cannot pair it with another kind.
     */
    public LazyLogMessage(long value, DeviceLevelFrequencyData data) {
        this.messageKind = 0;
        this.source = data;
        this.value = value;
    }

    /**
     * The pairing of source and kind is only tested by the cast inside invoke(), so a bad pairing
     * shows up at logging time rather than at construction.
     */
    public LazyLogMessage(Object source, long value, int messageKind) {
        this.messageKind = messageKind;
        this.source = source;
        this.value = value;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.messageKind) {
            case 0:
                StringBuilder sb = new StringBuilder();
                sb.append("InApp_10.1.0_FrequencyCappingDataUtils storeDeviceLevelFrequencyDataOnPayloadFetch(): templateFetchTime:" + this.value);
                sb.append(" lastUpdatedData: ");
                // StringBuilder.append(Object) writes a null source as "null". Only kinds 1 to 3
                // call getClass() on the source, so only they fail on null.
                sb.append((DeviceLevelFrequencyData) this.source);
                return sb.toString();
            case 1:
                ((RetryBatchEntity) this.source).getClass();
                return "Core_AnalyticsLocalRepositoryImpl deleteBatch() : Deleting Batch, batch-id: " + this.value;
            case 2:
                ((SdkHolder) this.source).getClass();
                return "PushBase_9.6.0_LocalRepositoryImpl isLatestNotification() : previousSentTime: " + this.value;
            default:
                ((BrileBexClickTracker) this.source).getClass();
                // value is printed as given, with no unit conversion, so 30 reads "...scheduling
                // retry sync after 30 seconds".
                return "CAMPAIGNS_CORE_1.5.0_BrileBexClickHandler scheduleRetry(): scheduling retry sync after " + this.value + " seconds";
        }
    }
}
