package app.sdk.core;

import storage.LocalRepositoryImpl;

/** What the batch and session code reads from local storage. */
public final class BatchBuilder {

    public final LocalRepositoryImpl localRepository;

    public BatchBuilder(LocalRepositoryImpl localRepository) {
        this.localRepository = localRepository;
    }
}
