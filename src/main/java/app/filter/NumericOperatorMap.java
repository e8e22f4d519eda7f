package app.filter;

import condition.model.FilterOperator;

/** Case numbers used by a switch over {@link FilterOperator}. */
public abstract class NumericOperatorMap {
    /**
     * Indexed by operator ordinal. Operators not listed keep 0 and fall to the switch's default.
     */
    public static final int[] $SwitchMap$condition$model$FilterOperator;

    static {
        int[] is = new int[FilterOperator.values().length];
        try {
            is[FilterOperator.EQUAL_TO.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        // A NoSuchFieldError only skips its own entry; class initialisation still completes.
        try {
            is[FilterOperator.LESS_THAN.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[FilterOperator.GREATER_THAN.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            is[FilterOperator.BETWEEN.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            is[FilterOperator.IN.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$condition$model$FilterOperator = is;
    }
}
