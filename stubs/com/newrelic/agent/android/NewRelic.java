// Stand-in for the monitoring agent's NewRelic: the synthetic lambda body the tree calls, doing nothing here.
package com.newrelic.agent.android;

import com.newrelic.agent.android.analytics.AnalyticsControllerImpl;

public class NewRelic {

    /** Records the user id as a session attribute. */
    public static void a(AnalyticsControllerImpl controller, String userId) {
    }
}
