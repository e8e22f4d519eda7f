package analyticsevent;

import app.cards2.CardSyncManager;
import app.model.AccountMeta;

/**
 * An event to track passed in from Flutter: the account, the event name and its attributes.
 */
public final class TrackEvent {

    public final AccountMeta accountMeta;
    public final String name;
    public final CardSyncManager properties;

    public TrackEvent(AccountMeta accountMeta, String name, CardSyncManager properties) {
        this.accountMeta = accountMeta;
        this.name = name;
        this.properties = properties;
    }

    @Override
    public String toString() {
        return "TrackEvent(accountMeta=" + accountMeta + ", name=" + name + ", properties=" + properties + ")";
    }
}
