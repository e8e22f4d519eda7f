/*
 * Resolves an operand for string-list conditions. A String gives one string, and a JSONArray gives
 * a list of its String entries. Both are lowercased unless caseSensitive is set; null or any other
 * type gives null. getValue only delegates to resolve. compareTo defines no ordering.
 */
package app.condition;

import common.ClassRegistry;

import java.util.ArrayList;

import org.json.JSONArray;

public final class StringListValue implements Value, Comparable {
    /**
     * When false, every resolved string is lowercased using the default locale.
     */
    public final boolean caseSensitive;
    public final Object value;

    public StringListValue(Object obj, boolean caseSensitive) {
        this.value = obj;
        this.caseSensitive = caseSensitive;
    }

    @Override // java.lang.Comparable
    public int compareTo(Object obj) {
        StringListValue stringListValue = (StringListValue) obj;
        // Always -1 whatever the contents; only the cast can throw, when the argument is not a
        // StringListValue.
        return -1;
    }

    @Override // app.condition.Value
    public Object getValue() {
        return resolve();
    }

    @Override // app.condition.Value
    public Object resolve() {
        Object obj = this.value;
        if (obj != null) {
            boolean caseSensitive = this.caseSensitive;
            if (obj instanceof String) {
                String string = obj.toString();
                return caseSensitive ? string : string.toLowerCase();
            }
            if (obj instanceof JSONArray) {
                ArrayList arrayList = new ArrayList();
                for (Object obj2 : ClassRegistry.iterate((JSONArray) obj)) {
                    // Entries that are not strings are dropped: ["A", 1, "b"] resolves to ["a",
                    // "b"] when not case-sensitive.
                    if (obj2 != null && (obj2 instanceof String)) {
                        String string2 = obj2.toString();
                        if (!caseSensitive) {
                            string2 = string2.toLowerCase();
                        }
                        arrayList.add(string2);
                    }
                }
                return arrayList;
            }
            return null;
        }
        return null;
    }
}
