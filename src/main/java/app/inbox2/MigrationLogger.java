/*
 * Returns a fixed log message for the database migration when invoked, chosen by id; cardTemplate
 * plays no part in the text.
 */
package app.inbox2;

import app.card.CardTemplate;

import kotlin.jvm.functions.Function0;

/** Supplies a log message for the database migration, chosen by {@code id}. */
public final class MigrationLogger implements Function0 {
    public final int id;
    public final CardTemplate cardTemplate;

    public MigrationLogger(CardTemplate cardTemplate, int id) {
        this.id = id;
        this.cardTemplate = cardTemplate;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int i2 = this.id;
        // 0 marks the start of migration and 1 its completion; any other id, including negatives,
        // gives the bare migrate() prefix.
        switch (i2) {
            case 0:
                return "InboxCore_4.4.0_DatabaseMigrationHelper migrate() : will migrate data";
            case 1:
                return "InboxCore_4.4.0_DatabaseMigrationHelper migrate() : migration completed";
            default:
                return "InboxCore_4.4.0_DatabaseMigrationHelper migrate() : ";
        }
    }
}
