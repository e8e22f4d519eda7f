// Stand-in for the monitoring agent's InstrumentationDelegate: the synthetic lambda bodies StartupTask calls, doing nothing here.
package com.newrelic.agent.android.instrumentation;

public class InstrumentationDelegate {

    public static void a() {
    }
}
