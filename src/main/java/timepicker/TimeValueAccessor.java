/*
 * Boxed, nullable getters and setters for hour, minute, second and millisecond values, with no
 * meridiem or settings.
 */
package timepicker;

public interface TimeValueAccessor {
    Integer getHourValue();

    Integer getMillisecondValue();

    Integer getMinuteValue();

    Integer getSecondValue();

    void setHourValue(Integer value);

    void setMillisecondValue(Integer value);

    void setMinuteValue(Integer value);

    void setSecondValue(Integer value);
}
