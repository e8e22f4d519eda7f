/*
 * Common contract for condition operands: resolve converts the raw input; getValue gives the
 * compared value.
 */
package app.condition;

public interface Value {
    Object getValue();

    Object resolve();
}
