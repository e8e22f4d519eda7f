/*
 * Wraps a FieldAccessor over SerialExecutor.INSTANCE, created fresh for each holder instance.
 */
package timepicker;

import fields.FieldAccessor;

public final class SpecHolder {
    public final FieldAccessor spec;

    public SpecHolder() {
        this.spec = new FieldAccessor(SerialExecutor.INSTANCE);
    }
}
