/*
 * Holds shared field descriptors built once at class load. There is one value field backed by
 * Scheduler and three ranged fields bounded 1 to 12, 1 to 31 and 1 to 7.
 */
package timepicker;

import fields.FieldAccessor;
import fields.RangedField;
import fields.ValueField;

public abstract class DateRanges {
    public static final ValueField dateRange = new ValueField(new FieldAccessor(Scheduler.INSTANCE), null, 14);
    public static final RangedField monthRange = new RangedField(new FieldAccessor(MemoryCache.INSTANCE), 1, 12, null, 56);
    public static final RangedField dayRange = new RangedField(new FieldAccessor(DayAccessor.INSTANCE), 1, 31, null, 56);
    public static final RangedField hourRange = new RangedField(new FieldAccessor(WeekdayAccessor.INSTANCE), 1, 7, null, 56);
}
