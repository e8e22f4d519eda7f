/*
 * Single-string operand: resolve returns the value's text, lowercased unless caseSensitive, with
 * null staying null. compareTo orders two operands by their resolved text.
 */
package app.condition;

public class StringValue implements Comparable, Value {
    public final boolean caseSensitive;
    public final Object value;

    public StringValue(Object obj, boolean caseSensitive) {
        this.value = obj;
        this.caseSensitive = caseSensitive;
    }

    @Override // java.lang.Comparable
    public final int compareTo(Object obj) {
        StringValue stringValue = (StringValue) obj;
        String strResolve = resolve();
        String strResolve2 = stringValue.resolve();
        // A null on either side sorts before any text.
        if (strResolve == null) {
            return -1;
        }
        if (strResolve2 == null) {
            return 1;
        }
        // Compares UTF-16 code units, so with caseSensitive set "B" sorts before "a"; without it
        // both sides are lowercased first.
        return strResolve.compareTo(strResolve2);
    }

    @Override // app.condition.Value
    public final Object getValue() {
        return resolve();
    }

    @Override // app.condition.Value
    public String resolve() {
        Object obj = this.value;
        if (obj == null) {
            return null;
        }
        boolean caseSensitive = this.caseSensitive;
        String string = obj.toString();
        return caseSensitive ? string : string.toLowerCase();
    }
}
