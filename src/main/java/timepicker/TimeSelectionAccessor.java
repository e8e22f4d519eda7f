/*
 * Gives read-write access to a time selection's hour, minute, second, millisecond, meridiem and
 * formatter settings. The numeric fields are boxed Integers, so they can hold null.
 */
package timepicker;

import formatting.FormatterSettings;

public interface TimeSelectionAccessor {
    FormatterSettings getFormatterSettings();

    Integer getHour();

    Meridiem getMeridiem();

    Integer getMillisecond();

    Integer getMinute();

    Integer getSecond();

    void setFormatterSettings(FormatterSettings settings);

    void setHour(Integer value);

    void setMeridiem(Meridiem meridiem);

    void setMillisecond(Integer value);

    void setMinute(Integer value);

    void setSecond(Integer value);
}
