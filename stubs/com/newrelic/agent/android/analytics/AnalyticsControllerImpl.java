// Stand-in for the monitoring agent's AnalyticsControllerImpl: only the type the tree names.
package com.newrelic.agent.android.analytics;

public class AnalyticsControllerImpl {
}
