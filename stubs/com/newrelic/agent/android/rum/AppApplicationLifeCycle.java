// Stand-in for the monitoring agent's AppApplicationLifeCycle: the synthetic lambda bodies StartupTask calls, doing nothing here.
package com.newrelic.agent.android.rum;

public class AppApplicationLifeCycle {

    public static void a() {
    }
}
