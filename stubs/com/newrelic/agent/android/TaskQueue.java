// Stand-in for the monitoring agent's TaskQueue: the synthetic lambda bodies StartupTask calls, doing nothing here.
package com.newrelic.agent.android;

public class TaskQueue {

    public static void a() {
    }
}
