// Stand-in for the monitoring agent's session-replay Debouncer: the synthetic lambda body the tree calls; it runs the action at once.
package com.newrelic.agent.android.sessionReplay.capture;

public class Debouncer {

    public static void a(Debouncer debouncer, Runnable action) {
        action.run();
    }
}
