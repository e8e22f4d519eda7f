/*
 * Holds a lazy default from LazyInitializers.DEFAULT, computed on first access, and an eagerly
 * built ValueBundle whose four field values start null.
 */
package timepicker;

import kotlin.Lazy;
import kotlin.LazyKt;

public abstract class DefaultHolder {
    public static final Lazy defaultLazy;
    public static final ValueBundle defaultState;

    static {
        defaultLazy = LazyKt.lazy(LazyInitializers.DEFAULT);
        FieldValues fieldValues = new FieldValues(null, null, null, null);
        ExtraValues extraValues = new ExtraValues();
        defaultState = new ValueBundle(fieldValues, extraValues);
    }
}
