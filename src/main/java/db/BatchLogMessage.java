/*
 * Lazily builds a batch log line: invoke picks one of two texts by whether id is zero and appends
 * the batch's id.
 */
package db;

import entity.RetryBatchEntity;

import app.sdk.core.CoreRepository;

import kotlin.jvm.functions.Function0;

public final class BatchLogMessage implements Function0 {
    private final int id;
    private final CoreRepository repository;
    private final RetryBatchEntity batch;

    public BatchLogMessage(CoreRepository repository, RetryBatchEntity batch, int id) {
        this.id = id;
        this.repository = repository;
        this.batch = batch;
    }

    @Override
    public final Object invoke() {
        // Any nonzero id, negative values included, takes this branch.
        if (this.id != 0) {
            // Throws NullPointerException if repository is null; the returned Class is discarded.
            this.repository.getClass();
            return "Core_AnalyticsLocalRepositoryImpl writeBatch() : Batch-id: " + this.batch.id;
        } else {
            this.repository.getClass();
            return "Core_AnalyticsLocalRepositoryImpl updateBatch() : Updating batch, batch-id: " + this.batch.id;
        }
    }
}
