// Stand-in for Firebase Performance's AppStartTrace: the synthetic lambda body the tree calls, doing nothing here.
package com.google.firebase.perf.metrics;

import com.google.firebase.perf.v1.TraceMetric;

public class AppStartTrace {

    /** Sends the built app-start trace. */
    public static void a(AppStartTrace trace, TraceMetric.Builder metric) {
    }
}
