/*
 * Combines the padding and action listener contracts into one type, adding nothing.
 */
package timepicker;

public interface FullListener extends PaddingListener, ActionListener {
}
