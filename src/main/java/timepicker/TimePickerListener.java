/*
 * A label listener that binds field builders by label or as alternatives, and exposes a
 * FormatStructure and a padded copy.
 */
package timepicker;

import fields.FormatStructure;

import kotlin.jvm.functions.Function1;

public interface TimePickerListener extends LabelListener {
    void bindAll(Function1[] alternatives, Function1 primary);

    void bindField(String label, Function1 builder);

    FormatStructure getFormatter();

    TimePickerListener copyWithPadding();
}
