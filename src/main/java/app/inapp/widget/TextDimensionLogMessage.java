package app.inapp.widget;

import core.model.Dimension;

import kotlin.jvm.functions.Function0;

/**
 * Three createTextView() messages for one Dimension: campaign, toExclude, then final for any other
 * index. A null dimension prints as "null".
 */
public final class TextDimensionLogMessage implements Function0 {

    public final TextOrButtonWidget owner;

    public final Dimension dimensions;

    public final int index;

    public TextDimensionLogMessage(TextOrButtonWidget textOrButtonWidget, Dimension dimension, int i) {
        this.index = i;
        this.owner = textOrButtonWidget;
        this.dimensions = dimension;
    }

    @Override
    public Object invoke() {
        switch (index) {
            case 0:
                return owner.logTag + " createTextView() : Campaign Dimension: " + dimensions;
            case 1:
                return owner.logTag + " createTextView() : toExclude: " + dimensions;
            default:
                return owner.logTag + " createTextView() : Final Dimensions: " + dimensions;
        }
    }
}
