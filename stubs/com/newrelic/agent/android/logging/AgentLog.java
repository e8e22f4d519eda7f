// Stand-in for the monitoring agent's log interface (AgentLog): the two levels the tree writes to.
package com.newrelic.agent.android.logging;

public interface AgentLog {

    void debug(String message);

    void error(String message);
}
