/*
 * A deferred log message that builds "prefix [ key = value ] " only when invoked; for prefix
 * "Sync", key "id" and value 5 it returns "Sync [ id = 5 ]".
 */
package app.functions;

import kotlin.jvm.functions.Function0;

public final class KeyValueMessage implements Function0 {
    public final int kind;
    public final String prefix;
    public final String key;
    public final Object value;

    public KeyValueMessage(String prefix, String key, int kind, Object value) {
        this.kind = kind;
        this.prefix = prefix;
        this.key = key;
        this.value = value;
    }

    @Override    public final Object invoke() {
        // Both branches return identical text, so kind never changes the output; a null value
        // prints as "null".
        switch (this.kind) {
            case 0:
                return "" + this.prefix + " [ " + this.key + " = " + this.value + " ]";
            default:
                return "" + this.prefix + " [ " + this.key + " = " + this.value + " ]";
        }
    }
}
