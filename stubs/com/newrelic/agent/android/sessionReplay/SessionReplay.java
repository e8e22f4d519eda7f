// Stand-in for the monitoring agent's SessionReplay: the synthetic lambda bodies StartupTask calls, doing nothing here.
package com.newrelic.agent.android.sessionReplay;

public class SessionReplay {

    public static void b() {
    }

    public static void c() {
    }

    public static void d() {
    }
}
