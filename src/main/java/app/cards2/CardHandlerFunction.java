/*
 * Adapts a CardHandlerImpl to a Kotlin Function0: invoke() passes the stored handler to one static
 * CardHandlerImpl method, chosen by index, and returns that method's result unchanged.
 */
package app.cards2;

import com.moengage.cards.core.internal.CardHandlerImpl;

import kotlin.jvm.functions.Function0;

public final class CardHandlerFunction implements Function0 {
    public final int index;
    public final CardHandlerImpl id;

    public CardHandlerFunction(CardHandlerImpl cardHandlerImpl, int i) {
        this.index = i;
        this.id = cardHandlerImpl;
    }

    @Override
    public final Object invoke() {
        int i = this.index;
        CardHandlerImpl handler = this.id;
        // Index 0 calls c, 1 calls b and 2 calls d; every other value calls a.
        switch (i) {
            case 0:
                return CardHandlerImpl.c(handler);
            case 1:
                return CardHandlerImpl.b(handler);
            case 2:
                return CardHandlerImpl.d(handler);
            default:
                return CardHandlerImpl.a(handler);
        }
    }
}
