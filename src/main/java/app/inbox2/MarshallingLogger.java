/*
 * Returns a fixed log prefix for cursor marshalling when invoked: id 0 names cursorToInboxEntity,
 * and any other id names cursorToMessage.
 */
package app.inbox2;

import kotlin.jvm.functions.Function0;

/** Supplies a log message for cursor marshalling, chosen by {@code id}. */
public final class MarshallingLogger implements Function0 {
    public final int id;
    public final CampaignDao campaignDao;

    public MarshallingLogger(CampaignDao campaignDao, int id) {
        this.id = id;
        this.campaignDao = campaignDao;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int i2 = this.id;
        // Only 0 is matched exactly, so negative or unexpected ids fall through to the
        // cursorToMessage text.
        switch (i2) {
            case 0:
                return "InboxCore_4.4.0_MarshallingHelper cursorToInboxEntity() : ";
            default:
                return "InboxCore_4.4.0_MarshallingHelper cursorToMessage() : ";
        }
    }
}
