// Stand-in for the app-events SDK's key of stored events: the app they belong to.
package app.push;

public class EventEntry {

    public final String appId;

    public EventEntry(String appId) {
        this.appId = appId;
    }
}
