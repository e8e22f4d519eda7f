/*
 * A label listener that sets hour, minute and second padding plus a field format.
 */
package timepicker;

public interface PaddingListener extends LabelListener {
    void setHourPadding(PadMode padMode);

    void setFieldFormat(FieldFormat format);

    void setMinutePadding(PadMode padMode);

    void setSecondPadding(PadMode padMode);
}
