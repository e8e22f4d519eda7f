/*
 * A label listener that takes separate pad modes for hour, minute and second.
 */
package timepicker;

public interface PadListener extends LabelListener {
    void padHour(PadMode padMode);

    void padMinute(PadMode padMode);

    void padSecond(PadMode padMode);
}
