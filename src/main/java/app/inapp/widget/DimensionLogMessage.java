/*
 * Builds create() log text for a text or button widget, prefixed by a space and the owner's log
 * tag, with the dimensions appended through string conversion.
 */
package app.inapp.widget;

import inapp.model.ViewDimension;

import kotlin.jvm.functions.Function0;

public final class DimensionLogMessage implements Function0 {

    public final TextOrButtonWidget owner;

    public final ViewDimension dimensions;

    public final int index;

    public DimensionLogMessage(TextOrButtonWidget textOrButtonWidget, ViewDimension dimension, int i) {
        this.index = i;
        owner = textOrButtonWidget;
        dimensions = dimension;
    }

    @Override
    public Object invoke() {
        // Index 0 labels campaign dimensions, 1 calculated ones, and any other value final ones; a
        // null dimension prints as null.
        switch (index) {
            case 0:
                return " " + owner.getLogTag() + " create() : Campaign Dimension: " + dimensions;
            case 1:
                return " " + owner.getLogTag() + " create() : Calculated Dimensions: " + dimensions;
            default:
                return " " + owner.getLogTag() + " create() : Final Dimensions: " + dimensions;
        }
    }
}
