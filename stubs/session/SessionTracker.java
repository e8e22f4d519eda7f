// Stand-in for the app-events SDK's session tracker: the current session, if any.
package session;

import playback.SessionInfo;

public class SessionTracker {

    public static SessionInfo currentSession;
}
