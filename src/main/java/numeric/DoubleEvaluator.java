/*
 * Checks a tracked numeric attribute against a filter's value with its operator and returns false
 * on any case it can't decide. The filter value is read as a number, or as an array for IN.
 * Missing values and unknown operators are logged through DoubleEvaluatorMessage.
 */
package numeric;

import app.filter.DoubleEvaluatorMessage;
import app.filter.FilterMatcher;
import condition.model.AttributeFilter;
import kotlinx.serialization.json.JsonArray;
import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonElementKt;
import logging.Logger2;

/**
 * The number matcher of the trigger filters: is, lessThan, greaterThan, between (value to value1,
 * both included) and in. A tracked value that is no number matches nothing.
 */
public final class DoubleEvaluator implements FilterMatcher {

    @Override
    public boolean matches(AttributeFilter attributeFilter, JsonElement trackedEventAttributes) {
        JsonElement value = attributeFilter.getValue();
        // Without a filter value no comparison is possible, so the filter fails.
        if (value == null) {
            Logger2.Companion.print(1, null, () -> null, new DoubleEvaluatorMessage(this, 0));
            return false;
        }
        // doubleOrNull parses the primitive's content, so a quoted "5" gives 5.0 while "abc" gives
        // null and fails the match.
        Double tracked = JsonElementKt.getDoubleOrNull(JsonElementKt.getJsonPrimitive(trackedEventAttributes));
        if (tracked == null) {
            return false;
        }
        switch (attributeFilter.getOperator()) {
            case EQUAL_TO:
                return tracked == number(value);
            case LESS_THAN:
                return tracked < number(value);
            case GREATER_THAN:
                return tracked > number(value);
            case BETWEEN:
                // A range needs both ends; without value1 the filter fails.
                if (attributeFilter.getValue1() == null) {
                    Logger2.Companion.print(1, null, () -> null, new DoubleEvaluatorMessage(this, 1));
                    return false;
                }
                // Both ends are included: with 10 and 20, the values 10 and 20 match but 20.5 does
                // not.
                return tracked >= number(value) && tracked <= number(attributeFilter.getValue1());
            case IN:
                // For IN, value must be an array; the first element equal to tracked gives true.
                for (JsonElement item : (JsonArray) value) {
                    if (tracked == number(item)) {
                        return true;
                    }
                }
                return false;
            // Operators not listed here, such as text ones, never match numbers.
            default:
                Logger2.Companion.print(1, null, () -> null, new DoubleEvaluatorMessage(this, 2));
                return false;
        }
    }

    private static double number(JsonElement element) {
        return JsonElementKt.getDouble(JsonElementKt.getJsonPrimitive(element));
    }
}
