/*
 * Runs the MessageSupplier class probe once, on first getValue, through a Kotlin lazy.
 */
package app.util;

import kotlin.Lazy;
import kotlin.LazyKt;

public abstract class CardUiHandlerCheck {
    public static final Lazy cardUiHandler = LazyKt.lazy(new MessageSupplier( 0));
}
