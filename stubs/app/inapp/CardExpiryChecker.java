// Stand-in for the app-events SDK's collection of events waiting to be sent, one entry per access token and app id pair.
package app.inapp;

import app.push.EventTask;
import app.push.NotificationHandler;
import java.util.HashMap;
import java.util.Set;

public class CardExpiryChecker {

    private final HashMap<EventTask, NotificationHandler> stateMap = new HashMap<>();

    public CardExpiryChecker(int kind) {
    }

    public Set<EventTask> keys() {
        return stateMap.keySet();
    }

    public NotificationHandler get(EventTask accessTokenAppId) {
        return stateMap.get(accessTokenAppId);
    }
}
