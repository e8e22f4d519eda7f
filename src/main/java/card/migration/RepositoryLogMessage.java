/*
 * A deferred log line for card repository operations, chosen by index and built only when invoked.
 * Indexes 0 to 16 each name one repository method, and every other index, including negatives,
 * names updateNewCardState. The repository field is never read for the message text; each branch
 * only dereferences it.
 */
package card.migration;

import app.wrapper.SdkHolder;

import kotlin.jvm.functions.Function0;

public final class RepositoryLogMessage implements Function0 {
    public final int index;
    public final SdkHolder repository;

    /**
     * Argument order is repository first, then index, the reverse of StringMessage's (String, int)
     * constructor.
     */
    public RepositoryLogMessage(SdkHolder localRepositoryImpl, int index) {
        this.index = index;
        this.repository = localRepositoryImpl;
    }

    @Override    public final Object invoke() {
        // Each case is a constant string, so the same index always yields the same text whatever
        // the repository state.
        switch (this.index) {
            case 0:
                // getClass serves only to dereference repository, so a null repository makes every
                // branch throw NullPointerException.
                this.repository.getClass();
                return "CardsCore_3.4.0_LocalRepositoryImpl clearData() : ";
            case 1:
                this.repository.getClass();
                return "CardsCore_3.4.0_LocalRepositoryImpl getCampaignsEligibleForDeletion() : ";
            case 2:
                this.repository.getClass();
                return "CardsCore_3.4.0_LocalRepositoryImpl addOrUpdateCards() : ";
            case 3:
                this.repository.getClass();
                return "CardsCore_3.4.0_LocalRepositoryImpl getNewCards() : ";
            case 4:
                this.repository.getClass();
                // Indexes 4 and 6 return identical text, so log output alone cannot tell those two
                // call sites apart.
                return "CardsCore_3.4.0_LocalRepositoryImpl getCardsForCategory() : ";
            case 5:
                this.repository.getClass();
                return "CardsCore_3.4.0_LocalRepositoryImpl updateCardState() : ";
            case 6:
                this.repository.getClass();
                return "CardsCore_3.4.0_LocalRepositoryImpl getCardsForCategory() : ";
            case 7:
                this.repository.getClass();
                return "CardsCore_3.4.0_LocalRepositoryImpl getVisibleCards() : ";
            case 8:
                this.repository.getClass();
                return "CardsCore_3.4.0_LocalRepositoryImpl getPinnedCardsForCategory() : ";
            case 9:
                this.repository.getClass();
                return "CardsCore_3.4.0_LocalRepositoryImpl getPinnedCards() : ";
            case 10:
                this.repository.getClass();
                return "CardsCore_3.4.0_LocalRepositoryImpl getCardById() : ";
            case 11:
                this.repository.getClass();
                return "CardsCore_3.4.0_LocalRepositoryImpl getSyncInterval() : ";
            case 12:
                this.repository.getClass();
                return "CardsCore_3.4.0_LocalRepositoryImpl getAllCards() : ";
            case 13:
                this.repository.getClass();
                return "CardsCore_3.4.0_LocalRepositoryImpl deleteCard() : ";
            case 14:
                this.repository.getClass();
                return "CardsCore_3.4.0_LocalRepositoryImpl removeExpiredCards() : ";
            case 15:
                this.repository.getClass();
                return "CardsCore_3.4.0_LocalRepositoryImpl getCards() : ";
            case 16:
                this.repository.getClass();
                return "CardsCore_3.4.0_LocalRepositoryImpl getCardIds() : ";
            // Reached by index 17 and by every value outside 0 to 16.
            default:
                this.repository.getClass();
                return "CardsCore_3.4.0_LocalRepositoryImpl updateNewCardState() : ";
        }
    }
}
