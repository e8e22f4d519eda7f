/*
 * Produces one of four fixed log messages about attribute-putting methods, picked by the id given
 * at construction; a message exists only once invoke is called.
 */
package analytics.core;

import app.cards2.CardSyncManager;

import kotlin.jvm.functions.Function0;

public final class PropertiesBuilderLog implements Function0 {
    public final int id;
    public final CardSyncManager cardSyncManager;

    public PropertiesBuilderLog(CardSyncManager cardSyncManager, int id) {
        this.id = id;
        this.cardSyncManager = cardSyncManager;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int id = this.id;
        CardSyncManager cardSyncManager = this.cardSyncManager;
        switch (id) {
            case 0:
                // getClass only dereferences the manager, so a null manager throws
                // NullPointerException here even though the message does not use it.
                cardSyncManager.getClass();
                return "Core_PropertiesBuilder putAttrDate() ";
            case 1:
                cardSyncManager.getClass();
                return "Core_PropertiesBuilder putAttrLocation() ";
            case 2:
                cardSyncManager.getClass();
                return "Core_PropertiesBuilder putAttrObject() ";
            // Every id other than 0, 1 or 2 lands here; for example, id 7 returns the date-epoch
            // message.
            default:
                cardSyncManager.getClass();
                return "Core_PropertiesBuilder putAttrDateEpoch() ";
        }
    }
}
