/*
 * Returns a fixed log prefix for a local inbox repository method when invoked, chosen by id; the
 * cardTemplate field does not affect the text.
 */
package app.inbox2;

import app.card.CardTemplate;

import kotlin.jvm.functions.Function0;

/** Supplies a log message for the local repository, chosen by {@code id}. */
public final class LocalRepositoryLogger implements Function0 {
    public final int id;
    public final CardTemplate cardTemplate;

    public LocalRepositoryLogger(CardTemplate cardTemplate, int id) {
        this.id = id;
        this.cardTemplate = cardTemplate;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int i2 = this.id;
        // Ids 0 to 4 name deleteMessage, markMessageClickedById, fetchAllMessages,
        // fetchMessagesByTag and deleteAllMessages; any other id, including negatives, gives the
        // getUnClickedMessageCount prefix.
        switch (i2) {
            case 0:
                return "InboxCore_4.4.0_LocalRepositoryImpl deleteMessage() : ";
            case 1:
                return "InboxCore_4.4.0_LocalRepositoryImpl markMessageClickedById() : ";
            case 2:
                return "InboxCore_4.4.0_LocalRepositoryImpl fetchAllMessages() : ";
            case 3:
                return "InboxCore_4.4.0_LocalRepositoryImpl fetchMessagesByTag() : ";
            case 4:
                return "InboxCore_4.4.0_LocalRepositoryImpl deleteAllMessages() : ";
            default:
                return "InboxCore_4.4.0_LocalRepositoryImpl getUnClickedMessageCount() : ";
        }
    }
}
