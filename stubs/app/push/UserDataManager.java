// Stand-in for the app-events SDK's user-data store: stored values by key, its initialisation and value sanitising.
package app.push;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class UserDataManager {

    public static final AtomicBoolean initialized = new AtomicBoolean(false);

    public static final UserDataManager instance = new UserDataManager();

    public static final Map<String, String> storage = new ConcurrentHashMap<>();

    public void initialize() {
        initialized.set(true);
    }

    /** The value as stored for the key: trimmed and lower case. */
    public String sanitize(String key, String value) {
        return value.trim().toLowerCase();
    }
}
