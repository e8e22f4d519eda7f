/*
 * Lazily supplies one of six fixed log prefixes, chosen by id, so no text is produced until invoke
 * is called.
 */
package db;

import app.sdk.core.CoreRepository;

import kotlin.jvm.functions.Function0;

public final class FeatureLogMessage implements Function0 {
    private final int id;
    private final CoreRepository repository;

    public FeatureLogMessage(CoreRepository repository, int id) {
        this.id = id;
        this.repository = repository;
    }

    @Override
    public final Object invoke() {
        // Ids 0 to 5 have their own cases; any other value, negative ones included, falls to the
        // default text.
        switch(this.id) {
            case 0:
                // Throws NullPointerException when repository is null; the returned Class is
                // discarded.
                this.repository.getClass();
                return "Core_AnalyticsLocalRepositoryImpl saveFeatureUsageInfo(): ";
            case 1:
                this.repository.getClass();
                return "Core_AnalyticsLocalRepositoryImpl storeUserSession(): ";
            case 2:
                this.repository.getClass();
                return "Core_AnalyticsLocalRepositoryImpl addOrUpdateDeviceAttribute() : ";
            case 3:
                this.repository.getClass();
                return "Core_AnalyticsLocalRepositoryImpl deleteBatch() : ";
            case 4:
                this.repository.getClass();
                return "Core_AnalyticsLocalRepositoryImpl getPendingBatchCount() : ";
            // Ids 4 and 5 return the same text, so the output alone cannot tell them apart.
            case 5:
                this.repository.getClass();
                return "Core_AnalyticsLocalRepositoryImpl getPendingBatchCount() : ";
            default:
                this.repository.getClass();
                return "Core_AnalyticsLocalRepositoryImpl deletedLastFailedBatchSyncData() : ";
        }
    }
}
