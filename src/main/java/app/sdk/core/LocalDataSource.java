package app.sdk.core;

import app.storage.LocalPreferences;

/** The locally stored data of an SDK instance. */
public final class LocalDataSource {

    public final LocalPreferences storage;

    public LocalDataSource(LocalPreferences storage) {
        this.storage = storage;
    }
}
