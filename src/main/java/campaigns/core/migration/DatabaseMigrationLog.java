/*
 * Supplies, on invoke(), one of three fixed texts about migrating a table, chosen by kind. Kind 0
 * gives the started text, 1 the completed text, and any other value a bare prefix. The helper is
 * only dereferenced through getClass(), which throws if it is null.
 */
package campaigns.core.migration;

import card.migration.StorageMigrator;

import kotlin.jvm.functions.Function0;

public final class DatabaseMigrationLog implements Function0 {
    public final int kind;
    public final StorageMigrator helper;

    public DatabaseMigrationLog(StorageMigrator helper, int i) {
        this.kind = i;
        this.helper = helper;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.helper.getClass();
                return "CAMPAIGNS_CORE_1.5.0_DatabaseMigrationHelper migrateBrileBexDataPointsTable(): started";
            case 1:
                this.helper.getClass();
                return "CAMPAIGNS_CORE_1.5.0_DatabaseMigrationHelper migrateBrileBexDataPointsTable(): completed";
            default:
                this.helper.getClass();
                return "CAMPAIGNS_CORE_1.5.0_DatabaseMigrationHelper migrateBrileBexDataPointsTable(): ";
        }
    }
}
