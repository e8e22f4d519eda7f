/*
 * Extends LabelListener with per-field padding, a time selection and a reset operation.
 */
package timepicker;

public interface ActionListener extends LabelListener {
    void reset();

    void setHourPad(PadMode padMode);

    void setMinutePad(PadMode padMode);

    void setSecondPad(PadMode padMode);

    void setSelection(TimeSelection selection);
}
