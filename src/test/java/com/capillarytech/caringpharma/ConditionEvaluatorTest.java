/*
 * Tests the condition evaluator by wrapping one filter at a time in an "and" condition and
 * evaluating it against a single fixed set of event attributes. Each test builds filter JSON with
 * the filter helper. It then adds the data type, case sensitivity, negation or array mode it needs
 * and asserts whether the evaluator reports a match.
 */
package com.capillarytech.caringpharma;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.filter.ConditionEvaluator;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConditionEvaluatorTest {

    /**
     * Built once and passed to every evaluation: amount 150, bought 2026-01-10T10:00:00Z, category
     * "Vitamins", member true, and tags "vitamins", "Vitamin D" and "baby"; there is no coupon
     * attribute.
     */
    private static final JSONObject ATTRIBUTES = attributes();

    @Test
    public void eachDataTypeGoesToItsMatcherAndNegateTurnsTheResult() throws Exception {
        // 150 lies between value 100 and value1 200, so the double filter matches.
        assertTrue(matches(filter("amount", "between", 100).put("value1", 200).put("data_type", "double")));
        // 150 is neither 100 nor 200, so "in" fails.
        assertFalse(matches(filter("amount", "in", new JSONArray().put(100).put(200)).put("data_type", "double")));
        // 2026-01-10 falls after 2026-01-01, and the absolute value type lets the date be
        // compared.
        assertTrue(matches(filter("bought", "after", "2026-01-01T00:00:00Z").put("data_type", "datetime")
                .put("value_type", "absolute")));
        // "Vitamins" equals "vitamins" once case is ignored, and negate turns that true into
        // false.
        assertFalse(matches(filter("category", "is", "vitamins").put("case_sensitive", false).put("negate", true)));
        // The event has no coupon, so exists is false and negate makes it true.
        assertTrue(matches(filter("coupon", "exists", null).put("negate", true)));
    }

    @Test
    public void aStringArrayFilterMatchesAnyOrAllOfTheTrackedArray() throws Exception {
        // Ignoring case, "VIT" is contained in "vitamins" and in "Vitamin D", so any_of needs only
        // one of them.
        assertTrue(matches(filter("tags", "contains", "VIT").put("data_type", "array_string")
                .put("case_sensitive", false).put("array_filter_type", "any_of")));
        // all_of fails because "baby" does not contain "vit".
        assertFalse(matches(filter("tags", "contains", "vit").put("data_type", "array_string")
                .put("case_sensitive", false).put("array_filter_type", "all_of")));
        // No tag equals "toys", so even any_of finds nothing.
        assertFalse(matches(filter("tags", "in", new JSONArray().put("toys")).put("data_type", "array_string")
                .put("case_sensitive", true).put("array_filter_type", "any_of")));
    }

    @Test
    public void aFilterMissingWhatItNeedsOrOfAnUnsupportedTypeMatchesNothing() throws Exception {
        // between without value1, a date without its value type, an attribute the event lacks, a bool filter
        // with an operator other than is or exists.
        assertFalse(matches(filter("amount", "between", 100).put("data_type", "double")));
        // This is the filter that matched above, minus value_type; without it the date is not
        // compared.
        assertFalse(matches(filter("bought", "after", "2026-01-01T00:00:00Z").put("data_type", "datetime")));
        assertFalse(matches(filter("coupon", "is", "x").put("case_sensitive", false)));
        assertFalse(matches(filter("member", "greaterThan", true).put("data_type", "bool")));
    }

    private static boolean matches(JSONObject filter) throws Exception {
        // The filters array holds exactly one filter, so the "and" result is that filter's own
        // result.
        JSONObject condition = new JSONObject().put("filter_operator", "and").put("filters", new JSONArray().put(filter));
        return new ConditionEvaluator(condition, ATTRIBUTES).evaluate();
    }

    private static JSONObject filter(String name, String operator, Object value) throws Exception {
        // With org.json, putting a null value removes the key, so an exists filter carries no
        // "value" at all.
        return new JSONObject().put("name", name).put("operator", operator).put("value", value);
    }

    private static JSONObject attributes() {
        try {
            return new JSONObject().put("amount", 150).put("bought", "2026-01-10T10:00:00Z")
                    .put("category", "Vitamins").put("member", true)
                    .put("tags", new JSONArray().put("vitamins").put("Vitamin D").put("baby"));
        } catch (Exception e) {
            // A static field initialiser cannot throw checked exceptions, so the JSON exception is
            // rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }
}
