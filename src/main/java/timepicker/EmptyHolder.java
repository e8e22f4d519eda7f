/*
 * Pairs a lazy value from LazyInitializers.EMPTY with an eagerly created ExtraValues.
 */
package timepicker;

import kotlin.Lazy;
import kotlin.LazyKt;

public abstract class EmptyHolder {
    public static final Lazy emptyLazy;
    public static final ExtraValues emptyState;

    static {
        emptyLazy = LazyKt.lazy(LazyInitializers.EMPTY);
        emptyState = new ExtraValues();
    }
}
