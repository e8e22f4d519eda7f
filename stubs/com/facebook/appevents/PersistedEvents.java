// Stand-in for the app-events SDK's batch of events kept on disk between runs.
package com.facebook.appevents;

import app.push.EventTask;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PersistedEvents implements Serializable {

    private final HashMap<EventTask, List<Object>> events = new HashMap<>();

    // Events for a key already stored are appended to its list.
    public void add(EventTask accessTokenAppId, List<?> appEvents) {
        List<Object> stored = events.get(accessTokenAppId);
        if (stored == null) {
            stored = new ArrayList<>();
            events.put(accessTokenAppId, stored);
        }
        stored.addAll(appEvents);
    }
}
