// Stand-in for the monitoring agent's JSONObject instrumentation: hands each call on to JSONObject.
package com.newrelic.agent.android.instrumentation;

import org.json.JSONException;
import org.json.JSONObject;

public final class JSONObjectInstrumentation {

    private JSONObjectInstrumentation() {
    }

    public static String toString(JSONObject json) {
        return json.toString();
    }

    public static String toString(JSONObject json, int indentSpaces) throws JSONException {
        return json.toString(indentSpaces);
    }
}
