// Stand-in for the monitoring agent's UiBackgroundListener: the synthetic lambda bodies StartupTask calls, doing nothing here.
package com.newrelic.agent.android.util;

public class UiBackgroundListener {

    public static void a() {
    }
}
