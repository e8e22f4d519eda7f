// Stand-in for the monitoring agent's SessionReplay: the synthetic lambda bodies StartupTask calls, doing nothing here, and the full-snapshot request the navigation observer makes.
package com.newrelic.agent.android.sessionReplay;

public class SessionReplay {

    private static volatile boolean takeFullSnapshot;

    public static void setTakeFullSnapshot(boolean takeFullSnapshot) {
        SessionReplay.takeFullSnapshot = takeFullSnapshot;
    }

    public static void b() {
    }

    public static void c() {
    }

    public static void d() {
    }
}
