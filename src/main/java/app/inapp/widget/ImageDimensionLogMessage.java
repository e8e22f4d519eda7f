package app.inapp.widget;

import core.model.Dimension;

import kotlin.jvm.functions.Function0;

/**
 * One Dimension value logged at different points: loadGif final, fullscreen, campaign and
 * loadBitmap image, with any other index meaning loadBitmap final.
 */
public final class ImageDimensionLogMessage implements Function0 {

    public final VideoOrImageWidget owner;

    public final Dimension dimensions;

    public final int index;

    public ImageDimensionLogMessage(VideoOrImageWidget videoOrImageWidget, Dimension dimension, int i) {
        this.index = i;
        this.owner = videoOrImageWidget;
        this.dimensions = dimension;
    }

    @Override
    public Object invoke() {
        switch (index) {
            case 0:
                return owner.logTag + " loadGif() : Final Dimensions: " + dimensions;
            case 1:
                return owner.logTag + " getImageDimensions(): fullscreen Dimensions: " + dimensions;
            case 2:
                return owner.logTag + " getImageDimensions(): campaign Dimensions:" + dimensions;
            case 3:
                return owner.logTag + " loadBitmap() : Image dimensions: " + dimensions;
            default:
                return owner.logTag + " loadBitmap() : Final dimensions: " + dimensions;
        }
    }
}
