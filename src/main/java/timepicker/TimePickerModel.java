/*
 * Merges the time-range, range and full listener contracts into one interface.
 */
package timepicker;

public interface TimePickerModel extends TimeRangeListener, RangeListener, FullListener {
}
