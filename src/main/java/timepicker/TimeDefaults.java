/*
 * Holds three lazies from the PRIMARY, SECONDARY and TERTIARY initializers and an eagerly made
 * CacheFactory with all-null arguments.
 */
package timepicker;

import kotlin.Lazy;
import kotlin.LazyKt;

public abstract class TimeDefaults {
    public static final Lazy primaryLazy = LazyKt.lazy(LazyInitializers.PRIMARY);
    public static final Lazy secondaryLazy = LazyKt.lazy(LazyInitializers.SECONDARY);
    public static final Lazy tertiaryLazy = LazyKt.lazy(LazyInitializers.TERTIARY);
    public static final CacheFactory timeState = new CacheFactory(null, null, null, null);
}
