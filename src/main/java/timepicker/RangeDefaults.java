/*
 * Builds hour, minute and second ranged fields at class load, bounded 0 to 18, 0 to 59 and 0 to
 * 59.
 */
package timepicker;

import fields.FieldAccessor;
import fields.RangedField;

public abstract class RangeDefaults {
    public static final RangedField hourRange;
    public static final RangedField minuteRange;
    public static final RangedField secondRange;

    static {
        // One SpecHolder is shared by all three fields, so each sees the same spec accessor.
        SpecHolder specHolder = new SpecHolder();
        hourRange = new RangedField(new FieldAccessor(InAppController.INSTANCE), 0, 18, specHolder, 8);
        minuteRange = new RangedField(new FieldAccessor(MinuteAccessor.INSTANCE), 0, 59, specHolder, 8);
        secondRange = new RangedField(new FieldAccessor(WorkerState.INSTANCE), 0, 59, specHolder, 8);
    }
}
