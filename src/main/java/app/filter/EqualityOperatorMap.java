package app.filter;

import condition.model.FilterOperator;

/** Case numbers used by a switch over {@link FilterOperator}. */
public abstract class EqualityOperatorMap {
    /**
     * Indexed by operator ordinal. Only EQUAL_TO and EXISTS get case numbers; every other operator
     * stays 0 and matches no case.
     */
    public static final int[] $SwitchMap$condition$model$FilterOperator;

    static {
        int[] is = new int[FilterOperator.values().length];
        try {
            is[FilterOperator.EQUAL_TO.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[FilterOperator.EXISTS.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$condition$model$FilterOperator = is;
    }
}
