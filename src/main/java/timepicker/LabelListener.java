/*
 * Base callback for receiving label text; several picker listeners extend it.
 */
package timepicker;

public interface LabelListener {
    void setLabel(String text);
}
