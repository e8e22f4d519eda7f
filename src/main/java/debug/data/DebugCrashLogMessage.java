/*
 * Supplies fixed log text for crash-data storage operations as a zero-argument function: the
 * caller picks a message by integer id at construction, and the string is returned only when
 * invoke() runs. The repository is not used for the text; each branch only touches it through
 * getClass(). Ids 0 through 17 each have their own branch, and every other id, negative ones
 * included, yields the empty-cursor message.
 */
package debug.data;

import kotlin.jvm.functions.Function0;

/**
 * Builds the log message selected by {@code messageId}.
 */
public final class DebugCrashLogMessage implements Function0 {
    /**
     * Selects the branch in invoke(); it is fixed at construction, so one instance always returns
     * the same text.
     */
    public final int messageId;
    /**
     * Read only by the getClass() calls in invoke(); if it is null, invoking throws
     * NullPointerException before any text is returned.
     */
    public final DebugDataRepository repository;

    public DebugCrashLogMessage(DebugDataRepository debugDataRepository, int messageId) {
        this.messageId = messageId;
        this.repository = debugDataRepository;
    }

    @Override
    public final Object invoke() {
        // Several id pairs return identical text, for example 2 and 3, 4 and 5, or 0 and 10, so
        // the returned string alone does not reveal which id was used.
        switch (this.messageId) {
            case 0:
                this.repository.getClass();
                return "Core_DebugDataLocalRepositoryImpl deleteExpiredSyncedCrashes(): ";
            case 1:
                this.repository.getClass();
                return "Core_DebugDataLocalRepositoryImpl getDataPoints(): ";
            case 2:
                this.repository.getClass();
                return "Core_DebugDataLocalRepositoryImpl deleteCrashData(): ";
            case 3:
                this.repository.getClass();
                return "Core_DebugDataLocalRepositoryImpl deleteCrashData(): ";
            case 4:
                this.repository.getClass();
                return "Core_DebugDataLocalRepositoryImpl storeSyncedCrashData(): ";
            case 5:
                this.repository.getClass();
                return "Core_DebugDataLocalRepositoryImpl storeSyncedCrashData(): ";
            case 6:
                this.repository.getClass();
                return "Core_DebugDataLocalRepositoryImpl deleteAllSyncedCrashes(): ";
            case 7:
                this.repository.getClass();
                return "Core_DebugDataLocalRepositoryImpl deleteAllSyncedCrashes(): ";
            case 8:
                this.repository.getClass();
                return "Core_DebugDataLocalRepositoryImpl deleteAllCrashData(): ";
            case 9:
                this.repository.getClass();
                return "Core_DebugDataLocalRepositoryImpl deleteAllCrashData(): ";
            case 10:
                this.repository.getClass();
                return "Core_DebugDataLocalRepositoryImpl deleteExpiredSyncedCrashes(): ";
            case 11:
                this.repository.getClass();
                // Ids 11 and 12 differ only by the space before the colon, and 13 and 14 differ
                // the same way.
                return "Core_DebugDataLocalRepositoryImpl isCrashSynced() : ";
            case 12:
                this.repository.getClass();
                return "Core_DebugDataLocalRepositoryImpl isCrashSynced(): ";
            case 13:
                this.repository.getClass();
                return "Core_DebugDataLocalRepositoryImpl isCrashDataSaved() : ";
            case 14:
                this.repository.getClass();
                return "Core_DebugDataLocalRepositoryImpl isCrashDataSaved(): ";
            case 15:
                this.repository.getClass();
                return "Core_DebugDataLocalRepositoryImpl saveCrashData(): ";
            case 16:
                this.repository.getClass();
                return "Core_DebugDataLocalRepositoryImpl saveCrashData(): ";
            case 17:
                this.repository.getClass();
                return "Core_DebugDataLocalRepositoryImpl getCrashData(): ";
            // Reached by any id other than 0 to 17; it is the only message here that carries text
            // after the method name.
            default:
                this.repository.getClass();
                return "Core_DebugDataLocalRepositoryImpl getCrashData(): Empty Cursor";
        }
    }
}
