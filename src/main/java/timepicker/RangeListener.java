/*
 * An action listener that also accepts format elements through addRange.
 */
package timepicker;

import fields.FormatElement;

public interface RangeListener extends ActionListener {
    void addRange(FormatElement element);
}
