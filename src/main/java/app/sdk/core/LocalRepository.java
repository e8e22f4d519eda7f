package app.sdk.core;

/** The locally kept user identity of an SDK instance. */
public final class LocalRepository {

    public final UserPreferences preferences;

    public LocalRepository(UserPreferences preferences) {
        this.preferences = preferences;
    }
}
