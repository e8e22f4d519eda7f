/*
 * Logs dimensions met while building a text view, with the owner's tag read at invoke time and the
 * dimension appended through string conversion.
 */
package app.inapp.widget;

import inapp.model.ViewDimension;

import kotlin.jvm.functions.Function0;

public final class TextDimensionLogMessage implements Function0 {

    public final TextOrButtonWidget owner;

    public final ViewDimension dimensions;

    public final int index;

    public TextDimensionLogMessage(TextOrButtonWidget textOrButtonWidget, ViewDimension dimension, int i) {
        this.index = i;
        this.owner = textOrButtonWidget;
        this.dimensions = dimension;
    }

    @Override
    public Object invoke() {
        // Index 0 is the campaign size, 1 the amount to exclude, and any other index, such as 2 or
        // -1, the final size.
        switch (index) {
            case 0:
                return owner.getLogTag() + " createTextView() : Campaign Dimension: " + dimensions;
            case 1:
                return owner.getLogTag() + " createTextView() : toExclude: " + dimensions;
            default:
                return owner.getLogTag() + " createTextView() : Final Dimensions: " + dimensions;
        }
    }
}
