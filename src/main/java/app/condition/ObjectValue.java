/*
 * Numeric operand base: resolve parses the value's text as a double, with null staying null.
 * getValue delegates to resolve, and subclasses such as DateRuleValue override it. compareTo reads
 * its own resolve and the other side's getValue.
 */
package app.condition;

public class ObjectValue implements Comparable, Value {
    public Object value;

    public ObjectValue(Object obj) {
        this.value = obj;
    }

    @Override // java.lang.Comparable
    public final int compareTo(Object obj) {
        ObjectValue objectValue = (ObjectValue) obj;
        try {
            // Own side uses resolve, other side getValue, so a DateRuleValue argument contributes
            // its range-adjusted milliseconds.
            Double dValueOf = Double.valueOf(resolve().doubleValue());
            Double dValueOf2 = Double.valueOf(objectValue.getValue().doubleValue());
            if (dValueOf != null) {
                return dValueOf.compareTo(dValueOf2);
            }
            return -1;
        } catch (Exception e) {
            // A null on either side, unparsable text or a failed cast all give -1.
            return -1;
        }
    }

    @Override // app.condition.Value
    public Double getValue() {
        return resolve();
    }

    @Override // app.condition.Value
    public Double resolve() {
        Object obj = this.value;
        if (obj == null) {
            return null;
        }
        return Double.valueOf(Double.parseDouble(obj.toString()));
    }
}
