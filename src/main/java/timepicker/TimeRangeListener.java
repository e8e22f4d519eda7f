/*
 * A padding listener that also collects format elements through addItem.
 */
package timepicker;

import fields.FormatElement;

public interface TimeRangeListener extends PaddingListener {
    void addItem(FormatElement element);
}
