/*
 * Translates task execution types into small case numbers for switch statements, indexed by enum
 * ordinal.
 */
package app.runner;

import executor.ExecutorTaskType;

public abstract class ExecutionTypeSwitchMap {
    public static final int[] $SwitchMap$executor$TaskExecutionType;

    static {
        // The array is sized to the enum's constant count. SUBMIT_JOB through EXECUTE_RUNNABLE get
        // 1 to 4, and any other constant keeps 0, which no listed type uses.
        int[] mapping = new int[ExecutorTaskType.values().length];
        mapping[ExecutorTaskType.SUBMIT_JOB.ordinal()] = 1;
        mapping[ExecutorTaskType.SUBMIT_RUNNABLE.ordinal()] = 2;
        mapping[ExecutorTaskType.EXECUTE_JOB.ordinal()] = 3;
        mapping[ExecutorTaskType.EXECUTE_RUNNABLE.ordinal()] = 4;
        $SwitchMap$executor$TaskExecutionType = mapping;
    }
}
