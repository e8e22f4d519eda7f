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
        // The argument must be a StringListValue or the cast throws. Otherwise the result is
        // always -1.
        StringListValue stringListValue = (StringListValue) obj;
        return -1;
    }

    @Override // app.condition.Value
    public Object getValue() {
        return resolve();
    }

    @Override // app.condition.Value
    public Object resolve() {
        Object obj = this.value;
        // A plain String resolves to null, not a number.
        if (obj instanceof String) {
            return null;
        }
        if (obj instanceof JSONArray) {
            ArrayList arrayList = new ArrayList();
            // Null elements are skipped. Each remaining element is parsed from its string form.
            for (Object obj2 : ClassRegistry.iterate((JSONArray) obj)) {
                if (obj2 != null) {
                    // Any String element rejects the whole array.
                    if (obj2 instanceof String) {
                        throw new ValueCastException("String values not allowed");
                    }
                    arrayList.add(Double.valueOf(Double.parseDouble(obj2.toString())));
                }
            }
            return arrayList;
        }
        return Double.valueOf(Double.parseDouble(obj.toString()));
    }
}
