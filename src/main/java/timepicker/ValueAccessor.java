/*
 * Nullable hours, minutes and seconds plus a nullable Boolean enabled flag, each readable and
 * writable.
 */
package timepicker;

public interface ValueAccessor {
    Integer getHours();

    Integer getMinutes();

    Integer getSeconds();

    Boolean isEnabled();

    void setEnabled(Boolean enabled);

    void setHours(Integer value);

    void setMinutes(Integer value);

    void setSeconds(Integer value);
}
