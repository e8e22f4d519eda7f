/*
 * Builds at class initialization a table indexed by ConditionOperator ordinal: EQUAL_TO 1,
 * LESS_THAN 2, GREATER_THAN 3, BETWEEN 4, IN 5, and 0 for all others.
 */
package app.filter;

import condition.model.ConditionOperator;

/** Case numbers used by a switch over {@link ConditionOperator}. */
public abstract class NumericOperatorMap {
    public static final int[] $SwitchMap$condition$model$FilterOperator;

    static {
        int[] is = new int[ConditionOperator.values().length];
        // Because each assignment has its own catch, a constant absent at run time leaves only its
        // own slot at 0 while the rest are still filled.
        try {
            is[ConditionOperator.EQUAL_TO.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[ConditionOperator.LESS_THAN.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[ConditionOperator.GREATER_THAN.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            is[ConditionOperator.BETWEEN.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            is[ConditionOperator.IN.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$condition$model$FilterOperator = is;
    }
}
