/*
 * Builds at class initialization a table from ConditionOperator ordinal to case number: EQUAL_TO
 * 1, CONTAINS 2, STARTS_WITH 3, ENDS_WITH 4, IN 5, and 0 for others.
 */
package app.filter;

import condition.model.ConditionOperator;

/** Case numbers used by a switch over {@link ConditionOperator}. */
public abstract class StringOperatorMap {
    public static final int[] $SwitchMap$condition$model$FilterOperator;

    static {
        int[] is = new int[ConditionOperator.values().length];
        // Each catch keeps initialization going when a constant is absent at run time and leaves
        // that slot at 0.
        try {
            is[ConditionOperator.EQUAL_TO.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[ConditionOperator.CONTAINS.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[ConditionOperator.STARTS_WITH.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            is[ConditionOperator.ENDS_WITH.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            is[ConditionOperator.IN.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$condition$model$FilterOperator = is;
    }
}
