// Stand-in for the app-events SDK's key of stored events (access token and app id pair): the app they belong to.
package app.push;

import java.io.Serializable;

public final class EventTask implements Serializable {

    public final String appId;

    public EventTask(String appId) {
        this.appId = appId;
    }
}
