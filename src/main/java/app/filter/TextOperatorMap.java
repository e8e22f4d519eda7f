/*
 * Builds at class initialization a table from ConditionOperator ordinal to case numbers 1 to 9 for
 * the text operators, in the order assigned below, with 0 for any other operator.
 */
package app.filter;

import condition.model.ConditionOperator;

/** Case numbers used by a switch over {@link ConditionOperator}. */
public abstract class TextOperatorMap {
    public static final int[] $SwitchMap$condition$model$FilterOperator;

    static {
        // For example, EMPTY gets 8 and IN gets 9, while an operator not listed here, such as
        // LESS_THAN, keeps 0.
        int[] is = new int[ConditionOperator.values().length];
        try {
            // A NoSuchFieldError from a constant absent at run time is caught per entry, so only
            // that slot stays 0.
            is[ConditionOperator.EQUAL_TO.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[ConditionOperator.CONTAINS.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[ConditionOperator.CONTAINS_IN_THE_FOLLOWING.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            is[ConditionOperator.STARTS_WITH.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            is[ConditionOperator.ENDS_WITH.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            is[ConditionOperator.STARTS_WITH_IN_THE_FOLLOWING.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            is[ConditionOperator.ENDS_WITH_IN_THE_FOLLOWING.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            is[ConditionOperator.EMPTY.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            is[ConditionOperator.IN.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$condition$model$FilterOperator = is;
    }
}
