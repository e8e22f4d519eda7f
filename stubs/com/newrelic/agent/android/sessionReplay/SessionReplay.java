// Stand-in for the monitoring agent's SessionReplay: the synthetic lambda bodies StartupTask calls, doing nothing here, the full-snapshot request the navigation observer makes, and the thread the playback thread factory asks for.
package com.newrelic.agent.android.sessionReplay;

public class SessionReplay {

    private static volatile boolean takeFullSnapshot;

    public static void setTakeFullSnapshot(boolean takeFullSnapshot) {
        SessionReplay.takeFullSnapshot = takeFullSnapshot;
    }

    /** A thread for the runnable, as the agent's thread factory makes it. */
    public static Thread a(Runnable runnable) {
        return new Thread(runnable);
    }

    public static void b() {
    }

    public static void c() {
    }

    public static void d() {
    }
}
