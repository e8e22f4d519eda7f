/*
 * Holds a Kotlin Lazy whose value SimpleFactory(27) creates on first access.
 */
package handlers;

import kotlin.Lazy;
import kotlin.LazyKt;

import factories.SimpleFactory;

public final class LazyProvider {
    public final Lazy lazyValue = LazyKt.lazy(new SimpleFactory(27));
}
