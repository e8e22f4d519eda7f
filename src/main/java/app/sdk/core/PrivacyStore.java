package app.sdk.core;

import app.security.Preference;

/** The user's privacy choices as stored for one SDK instance. */
public final class PrivacyStore {

    public static final String DATA_TRACKING_OPT_OUT = "data_tracking_opt_out";

    private final Preference preference;

    public PrivacyStore(Preference preference) {
        this.preference = preference;
    }

    /** Not opted out until the user opts out. */
    public DataTrackingStatus getDataTrackingStatus() {
        return new DataTrackingStatus(preference.getBoolean(DATA_TRACKING_OPT_OUT, false));
    }
}
