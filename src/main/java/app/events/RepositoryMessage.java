/*
 * Supplies fixed log text for repository operations, chosen by the index given at construction;
 * the text is produced only when invoke runs.
 */
package app.events;

import app.sdk.core.CoreRepository;

import kotlin.jvm.functions.Function0;

public final class RepositoryMessage implements Function0 {

    /**
     * Only touched by getClass in invoke, which throws NullPointerException if this is null, so a
     * null repository fails at invoke rather than at construction.
     */
    public final CoreRepository repository;

    public final int index;

    public RepositoryMessage(CoreRepository repository, int i) {
        this.index = i;
        this.repository = repository;
    }

    @Override
    public Object invoke() {
        // Indexes 0 to 9 map to distinct messages; any other value, negative or above 9, falls to
        // the default pending device attribute text, so index 10 and index -1 give the same
        // string.
        switch (index) {
            case 0:
                repository.getClass();
                return "Core_CoreRepository saveCrashTrace(): ";
            case 1:
                repository.getClass();
                return "Core_CoreRepository updateSyncedDeviceDataPoints(): ";
            case 2:
                repository.getClass();
                return "Core_CoreRepository syncConfig() : SDK disabled or User state check failed.";
            case 3:
                repository.getClass();
                return "Core_CoreRepository syncConfig() : Syncing config";
            case 4:
                repository.getClass();
                return "Core_CoreRepository syncLogs() : Syncing logs.";
            case 5:
                repository.getClass();
                return "Core_CoreRepository syncLogs() : ";
            case 6:
                repository.getClass();
                return "Core_CoreRepository syncDeviceInfo() : Syncing device info";
            case 7:
                repository.getClass();
                return "Core_CoreRepository deleteSyncedCrashes(): ";
            case 8:
                repository.getClass();
                return "Core_CoreRepository saveSyncedCrashData(): ";
            case 9:
                repository.getClass();
                return "Core_CoreRepository syncReports(): ";
            default:
                repository.getClass();
                return "Core_CoreRepository getSyncPendingDeviceAttributeDataPoints(): ";
        }
    }
}
