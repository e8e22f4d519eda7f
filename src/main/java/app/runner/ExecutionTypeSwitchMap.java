package app.runner;

import executor.TaskExecutionType;

public abstract class ExecutionTypeSwitchMap {
    public static final int[] $SwitchMap$executor$TaskExecutionType;

    static {
        // Switches use cases 1 to 4 in this order. Unlike the SdkState map, a missing constant
        // here fails class initialisation.
        int[] mapping = new int[TaskExecutionType.values().length];
        mapping[TaskExecutionType.SUBMIT_JOB.ordinal()] = 1;
        mapping[TaskExecutionType.SUBMIT_RUNNABLE.ordinal()] = 2;
        mapping[TaskExecutionType.EXECUTE_JOB.ordinal()] = 3;
        mapping[TaskExecutionType.EXECUTE_RUNNABLE.ordinal()] = 4;
        $SwitchMap$executor$TaskExecutionType = mapping;
    }
}
