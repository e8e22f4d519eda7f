/*
 * Builds at class initialization a table indexed by ConditionOperator ordinal: EQUAL_TO maps to 1,
 * EXISTS to 2, and every other operator to 0.
 */
package app.filter;

import condition.model.ConditionOperator;

/** Case numbers used by a switch over {@link ConditionOperator}. */
public abstract class EqualityOperatorMap {
    public static final int[] $SwitchMap$condition$model$FilterOperator;

    static {
        int[] is = new int[ConditionOperator.values().length];
        try {
            // If the constant is absent at run time, the catch leaves its slot at 0 and the next
            // assignment still runs.
            is[ConditionOperator.EQUAL_TO.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[ConditionOperator.EXISTS.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$condition$model$FilterOperator = is;
    }
}
