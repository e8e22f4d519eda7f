// Stand-in for the app-events SDK's session: its times, interruptions, source application and id.
package playback;

import applinks.AppLinkInfo;

import java.util.UUID;

public class SessionInfo {

    public final Long sessionStartTime;
    public Long sessionEndTime;
    public int interruptionCount;
    public AppLinkInfo sourceApplicationInfo;
    public Long restoredTime;
    public UUID sessionId;

    public SessionInfo(Long sessionStartTime, Long sessionEndTime) {
        this.sessionStartTime = sessionStartTime;
        this.sessionEndTime = sessionEndTime;
    }
}
