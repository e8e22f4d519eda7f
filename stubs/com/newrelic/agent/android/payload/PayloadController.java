// Stand-in for the monitoring agent's PayloadController: the synthetic lambda bodies StartupTask calls, doing nothing here.
package com.newrelic.agent.android.payload;

public class PayloadController {

    public static void a() {
    }

    public static void b() {
    }
}
