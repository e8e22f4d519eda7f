package app.inapp.widget;

import core.model.Dimension;

import kotlin.jvm.functions.Function0;

/**
 * Three stages of create(): index 0 is campaign, 1 is calculated, and anything else is final. Each
 * message starts with a space before logTag.
 */
public final class DimensionLogMessage implements Function0 {

    public final TextOrButtonWidget owner;

    public final Dimension dimensions;

    public final int index;

    public DimensionLogMessage(TextOrButtonWidget textOrButtonWidget, Dimension dimension, int i) {
        this.index = i;
        owner = textOrButtonWidget;
        dimensions = dimension;
    }

    @Override
    public Object invoke() {
        switch (index) {
            case 0:
                return " " + owner.logTag + " create() : Campaign Dimension: " + dimensions;
            case 1:
                return " " + owner.logTag + " create() : Calculated Dimensions: " + dimensions;
            default:
                return " " + owner.logTag + " create() : Final Dimensions: " + dimensions;
        }
    }
}
