/*
 * Supplies log text lazily for a CardManager: each instance pairs the manager with an index, and
 * invoke() returns the fixed message that index selects, so the string is produced only when a
 * Function0 caller invokes it.
 */
package app.cards2;

import kotlin.jvm.functions.Function0;

public final class CardControllerMessage implements Function0 {
    public final int index;
    public final CardManager id;

    public CardControllerMessage(CardManager cardManager, int i) {
        this.index = i;
        this.id = cardManager;
    }

    @Override
    public final Object invoke() {
        int i = this.index;
        CardManager cardManager = this.id;
        // Indexes 0 to 5 pick their own message, and any other value, negatives included, gets the
        // setup text. Each branch calls getClass() on the manager, which throws
        // NullPointerException when it is null, so a null manager fails at invoke rather than at
        // construction.
        switch (i) {
            case 0:
                cardManager.getClass();
                return "CardsCore_3.4.0_CardController getAllActiveCards(): ";
            case 1:
                cardManager.getClass();
                return "CardsCore_3.4.0_CardController onAppOpen() : ";
            case 2:
                cardManager.getClass();
                return "CardsCore_3.4.0_CardController onAppBackground() : SDK disabled.";
            case 3:
                cardManager.getClass();
                return "CardsCore_3.4.0_CardController onAppBackground() : ";
            case 4:
                cardManager.getClass();
                return "CardsCore_3.4.0_CardController syncStatsIfRequired() : Will not sync stats now";
            case 5:
                cardManager.getClass();
                return "CardsCore_3.4.0_CardController syncStatsIfRequired() : ";
            default:
                cardManager.getClass();
                return "CardsCore_3.4.0_CardController setup() : setting up controller for instance";
        }
    }
}
