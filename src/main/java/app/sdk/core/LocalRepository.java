package app.sdk.core;

/** The locally kept user identity of an SDK instance. */
public final class LocalRepository {

    public final UserPreferences preferences;

    public final PrivacyStore privacyStore;

    public LocalRepository(UserPreferences preferences, PrivacyStore privacyStore) {
        this.preferences = preferences;
        this.privacyStore = privacyStore;
    }
}
