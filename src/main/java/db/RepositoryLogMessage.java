/*
 * Lazily supplies a fixed log prefix chosen by id from thirty texts, one for each case 0 to 28
 * plus a default, so no string is built until invoke runs. Each branch first dereferences
 * repository, so a null repository fails with NullPointerException whatever the id.
 */
package db;

import app.sdk.core.CoreRepository;

import kotlin.jvm.functions.Function0;

public final class RepositoryLogMessage implements Function0 {
    private final int id;
    private final CoreRepository repository;

    public RepositoryLogMessage(CoreRepository repository, int id) {
        this.id = id;
        this.repository = repository;
    }

    @Override
    public final Object invoke() {
        // Any id outside 0 to 28, negative values included, reaches the default text, which
        // matches FeatureLogMessage's case 0.
        switch(this.id) {
            case 0:
                // The getClass call serves only to throw NullPointerException on a null
                // repository; its result is discarded.
                this.repository.getClass();
                return "Core_AnalyticsLocalRepositoryImpl deleteExpiredCachedDeviceAttributes(): ";
            case 1:
                this.repository.getClass();
                return "Core_AnalyticsLocalRepositoryImpl getDeviceAttributeByName() : ";
            // Ids 2, 3 and 4 share one text, so a log line cannot show which of them produced it.
            case 2:
                this.repository.getClass();
                return "Core_AnalyticsLocalRepositoryImpl getBatchEntities() : ";
            case 3:
                this.repository.getClass();
                return "Core_AnalyticsLocalRepositoryImpl getBatchEntities() : ";
            case 4:
                this.repository.getClass();
                return "Core_AnalyticsLocalRepositoryImpl getBatchEntities() : ";
            case 5:
                this.repository.getClass();
                return "Core_AnalyticsLocalRepositoryImpl updateBatch() : ";
            // Ids 6 and 7 return identical text, as do 8 and 9 just below.
            case 6:
                this.repository.getClass();
                return "Core_AnalyticsLocalRepositoryImpl hasDataPoints() : ";
            case 7:
                this.repository.getClass();
                return "Core_AnalyticsLocalRepositoryImpl hasDataPoints() : ";
            case 8:
                // Texts that end in a bare colon and space, like this one, carry no detail of
                // their own.
                this.repository.getClass();
                return "Core_AnalyticsLocalRepositoryImpl hasCustomSyncPendingDeviceAttributes(): ";
            case 9:
                this.repository.getClass();
                return "Core_AnalyticsLocalRepositoryImpl hasCustomSyncPendingDeviceAttributes(): ";
            case 10:
                this.repository.getClass();
                return "Core_AnalyticsLocalRepositoryImpl storeLastFailedBatchSyncData() : ";
            case 11:
                this.repository.getClass();
                return "Core_AnalyticsLocalRepositoryImpl getUserSessionEntity(): ";
            // Ids 12 and 14 share a text; 13 alone, between them, carries the empty-cursor suffix.
            case 12:
                this.repository.getClass();
                return "Core_AnalyticsLocalRepositoryImpl getDataPoints() : ";
            case 13:
                this.repository.getClass();
                return "Core_AnalyticsLocalRepositoryImpl getDataPoints() : Empty Cursor";
            case 14:
                this.repository.getClass();
                return "Core_AnalyticsLocalRepositoryImpl getDataPoints() : ";
            case 15:
                this.repository.getClass();
                return "Core_AnalyticsLocalRepositoryImpl updateBatchNumber() : ";
            case 16:
                this.repository.getClass();
                return "Core_AnalyticsLocalRepositoryImpl writeBatch() : ";
            case 17:
                this.repository.getClass();
                return "Core_AnalyticsLocalRepositoryImpl deleteAllDeviceAttributes(): ";
            // Ids 18 and 27 name the same operation but differ by suffix, one marking an update
            // and the other an add.
            case 18:
                this.repository.getClass();
                return "Core_AnalyticsLocalRepositoryImpl addOrUpdateDeviceAttribute() : Updating device attribute";
            // Ids 19 and 21 match; 20 is the only one of the three with the empty-cursor suffix.
            case 19:
                this.repository.getClass();
                return "Core_AnalyticsLocalRepositoryImpl getSyncPendingDeviceAttributes(): ";
            case 20:
                this.repository.getClass();
                return "Core_AnalyticsLocalRepositoryImpl getSyncPendingDeviceAttributes() : Empty Cursor";
            case 21:
                this.repository.getClass();
                return "Core_AnalyticsLocalRepositoryImpl getSyncPendingDeviceAttributes(): ";
            // Ids 22 and 23 differ only in the trailing description that 22 adds.
            case 22:
                this.repository.getClass();
                return "Core_AnalyticsLocalRepositoryImpl deleteInteractionData() : Deleting datapoints";
            case 23:
                this.repository.getClass();
                return "Core_AnalyticsLocalRepositoryImpl deleteInteractionData() : ";
            case 24:
                this.repository.getClass();
                return "Core_AnalyticsLocalRepositoryImpl addEvent(): ";
            case 25:
                this.repository.getClass();
                return "Core_AnalyticsLocalRepositoryImpl getUsageMetaDataSyncVersion(): ";
            // From 24 to 28 each id has its own text, repeated nowhere else in this switch.
            case 26:
                this.repository.getClass();
                return "Core_AnalyticsLocalRepositoryImpl updateSyncedDeviceAttributes(): ";
            case 27:
                this.repository.getClass();
                return "Core_AnalyticsLocalRepositoryImpl addOrUpdateDeviceAttribute() : Add device attribute";
            case 28:
                this.repository.getClass();
                return "Core_AnalyticsLocalRepositoryImpl getFeatureUsageInfo(): ";
            // The default text appears in none of the explicit cases above.
            default:
                this.repository.getClass();
                return "Core_AnalyticsLocalRepositoryImpl saveFeatureUsageInfo(): ";
        }
    }
}
