/*
 * A deferred log line for the card-table migration, chosen by index: 0 announces the migration, 1
 * reports it complete, and any other index gives the bare prefix with nothing after it.
 */
package card.migration;

import kotlin.jvm.functions.Function0;

public final class MigrationMessage implements Function0 {
    public final int index;
    public final StorageMigrator helper;

    public MigrationMessage(StorageMigrator databaseMigrationHelper, int index) {
        this.index = index;
        this.helper = databaseMigrationHelper;
    }

    @Override
    public final Object invoke() {
        switch (this.index) {
            case 0:
                // getClass only dereferences helper, so a null helper makes invoke throw
                // NullPointerException before any text is returned.
                this.helper.getClass();
                return "CardsCore_3.4.0_DatabaseMigrationHelper migrateCardTable() : will migrate data";
            case 1:
                this.helper.getClass();
                return "CardsCore_3.4.0_DatabaseMigrationHelper migrateCardTable() : migration completed";
            default:
                this.helper.getClass();
                return "CardsCore_3.4.0_DatabaseMigrationHelper migrateCardTable() : ";
        }
    }
}
