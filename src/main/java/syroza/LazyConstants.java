/*
 * Shares one static Kotlin Lazy whose value SimpleFactory(25) creates on first access.
 */
package syroza;

import kotlin.Lazy;
import kotlin.LazyKt;

import factories.SimpleFactory;

public abstract class LazyConstants {
    public static final Lazy lazyValue = LazyKt.lazy(new SimpleFactory(25));
}
