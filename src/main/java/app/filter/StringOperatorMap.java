package app.filter;

import condition.model.FilterOperator;

/** Case numbers used by a switch over {@link FilterOperator}. */
public abstract class StringOperatorMap {
    /**
     * Indexed by operator ordinal. The case numbers are local to this table; unlisted operators
     * keep 0.
     */
    public static final int[] $SwitchMap$condition$model$FilterOperator;

    static {
        int[] is = new int[FilterOperator.values().length];
        try {
            is[FilterOperator.EQUAL_TO.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        // A missing enum constant leaves its entry at 0 instead of failing initialisation.
        try {
            is[FilterOperator.CONTAINS.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[FilterOperator.STARTS_WITH.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            is[FilterOperator.ENDS_WITH.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            is[FilterOperator.IN.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$condition$model$FilterOperator = is;
    }
}
