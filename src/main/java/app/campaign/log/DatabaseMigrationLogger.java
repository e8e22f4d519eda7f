/*
 * Returns fixed log text for the migration of triggered campaign paths. Only kind selects the
 * text, and the repository reference is only checked for null.
 */
package app.campaign.log;

import storage.LocalRepositoryImpl;

import kotlin.jvm.functions.Function0;

public final class DatabaseMigrationLogger implements Function0 {
    public final int kind;
    public final LocalRepositoryImpl source;

    public DatabaseMigrationLogger(LocalRepositoryImpl cardTemplate, int i) {
        this.kind = i;
        this.source = cardTemplate;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Kind 0 is the before-migration line and kind 1 the completion line. Any other value
        // returns the bare prefix ending in ": " with nothing appended.
        switch (this.kind) {
            case 0:
                this.source.getClass();
                return "TriggerEvaluator_2.4.0_DatabaseMigrationHandler migrateTriggeredCampaignPathForModule() : will migrate data";
            case 1:
                this.source.getClass();
                return "TriggerEvaluator_2.4.0_DatabaseMigrationHandler migrateTriggeredCampaignPathForModule() : migration completed";
            default:
                this.source.getClass();
                return "TriggerEvaluator_2.4.0_DatabaseMigrationHandler migrateTriggeredCampaignPathForModule() : ";
        }
    }
}
