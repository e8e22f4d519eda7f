package app.filter;

import condition.model.FilterOperator;

/** Case numbers used by a switch over {@link FilterOperator}. */
public abstract class DateOperatorMap {
    /**
     * Indexed by operator ordinal. Operators without an entry keep 0, which matches no case.
     */
    public static final int[] $SwitchMap$condition$model$FilterOperator;

    static {
        int[] is = new int[FilterOperator.values().length];
        // Each assignment has its own try, so a constant the enum no longer has leaves 0 and the
        // other entries are still filled.
        try {
            is[FilterOperator.TODAY.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[FilterOperator.EXISTS.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[FilterOperator.BEFORE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            is[FilterOperator.AFTER.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            is[FilterOperator.ON.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            is[FilterOperator.BETWEEN.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            is[FilterOperator.IN_THE_LAST.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            is[FilterOperator.IN_THE_NEXT.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$condition$model$FilterOperator = is;
    }
}
