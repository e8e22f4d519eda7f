/*
 * Builds, once at class initialization, a table indexed by ConditionOperator ordinal that gives
 * each date operator a case number from 1 to 8 and every other operator 0.
 */
package app.filter;

import condition.model.ConditionOperator;

/** Case numbers used by a switch over {@link ConditionOperator}. */
public abstract class DateOperatorMap {
    public static final int[] $SwitchMap$condition$model$FilterOperator;

    static {
        // The size comes from values() at run time, so the table has a slot for every constant
        // present.
        int[] is = new int[ConditionOperator.values().length];
        try {
            // Each NoSuchFieldError catch lets initialization finish when a constant is absent at
            // run time and leaves its slot at 0, the same value unlisted operators get.
            is[ConditionOperator.TODAY.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[ConditionOperator.EXISTS.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[ConditionOperator.BEFORE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            is[ConditionOperator.AFTER.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            is[ConditionOperator.ON.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            is[ConditionOperator.BETWEEN.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            is[ConditionOperator.IN_THE_LAST.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            is[ConditionOperator.IN_THE_NEXT.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$condition$model$FilterOperator = is;
    }
}
