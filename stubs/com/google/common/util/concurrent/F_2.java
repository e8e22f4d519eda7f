// Stand-in for the run state of Guava's ExecutionSequencer task executor (private in Guava): only the states used.
package com.google.common.util.concurrent;

public enum F_2 {
    NOT_RUN,
    CANCELLED
}
