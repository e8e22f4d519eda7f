/*
 * Resolves a raw condition operand to numbers: a String gives null, a JSONArray gives a list of
 * Doubles, and anything else is parsed from its toString. getValue only delegates to resolve.
 * compareTo orders two operands only when both resolve to single Doubles.
 */
package app.condition;

import common.ClassRegistry;

import errors.ValueCastException;

import java.util.ArrayList;

import org.json.JSONArray;

public final class NumericValue implements Value, Comparable {
    public final Object value;

    public NumericValue(Object obj) {
        this.value = obj;
    }

    @Override // java.lang.Comparable
    public int compareTo(Object obj) {
        // The argument must be a NumericValue or the cast throws. Values that do not both
        // resolve to a single number compare as -1.
        NumericValue numericValue = (NumericValue) obj;
        Object mine = resolve();
        Object theirs = numericValue.resolve();
        if (mine instanceof Double && theirs instanceof Double) {
            return ((Double) mine).compareTo((Double) theirs);
        }
        return -1;
    }

    @Override // app.condition.Value
    public Object getValue() {
        return resolve();
    }

    @Override // app.condition.Value
    public Object resolve() {
        Object obj = this.value;
        if (obj instanceof String) {
            // A String is not parsed even when it holds digits.
            return null;
        }
        if (obj instanceof JSONArray) {
            ArrayList arrayList = new ArrayList();
            for (Object obj2 : ClassRegistry.iterate((JSONArray) obj)) {
                // Null entries are skipped and String entries throw, so [1, null, 2] gives [1.0,
                // 2.0] while ["1", 2] fails.
                if (obj2 != null) {
                    if (obj2 instanceof String) {
                        throw new ValueCastException("String values not allowed");
                    }
                    arrayList.add(Double.valueOf(Double.parseDouble(obj2.toString())));
                }
            }
            return arrayList;
        }
        // A null value throws from toString here, and non-numeric text throws
        // NumberFormatException.
        return Double.valueOf(Double.parseDouble(obj.toString()));
    }
}
