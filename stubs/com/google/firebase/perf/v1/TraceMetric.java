// Stand-in for Firebase Performance's TraceMetric proto: only the builder type the tree names.
package com.google.firebase.perf.v1;

public class TraceMetric {

    public static class Builder {
    }
}
