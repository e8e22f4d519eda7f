/*
 * Enumerates the four ways a task reaches an executor: submitted or executed, either as a job or
 * as a Runnable.
 */
package executor;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ExecutorTaskType { SUBMIT_JOB, SUBMIT_RUNNABLE, EXECUTE_JOB, EXECUTE_RUNNABLE;
    /**
     * Holds the constants in declaration order as Kotlin EnumEntries.
     */
    private static final /* synthetic */ EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

}
