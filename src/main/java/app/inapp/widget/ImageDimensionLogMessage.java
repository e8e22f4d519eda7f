/*
 * Builds image widget log text naming dimensions at a stage picked by index: gif loading,
 * fullscreen or campaign image sizing, or bitmap loading.
 */
package app.inapp.widget;

import inapp.model.ViewDimension;

import kotlin.jvm.functions.Function0;

public final class ImageDimensionLogMessage implements Function0 {

    public final VideoOrImageWidget owner;

    public final ViewDimension dimensions;

    public final int index;

    public ImageDimensionLogMessage(VideoOrImageWidget videoOrImageWidget, ViewDimension dimension, int i) {
        this.index = i;
        this.owner = videoOrImageWidget;
        this.dimensions = dimension;
    }

    @Override
    public Object invoke() {
        // Tag and dimensions are read when invoke runs; indexes outside 0 to 3 give the final
        // loadBitmap line, so 4 and 7 both yield the owner's tag, then loadBitmap() : Final
        // dimensions: and the dimensions.
        switch (index) {
            case 0:
                return owner.getLogTag() + " loadGif() : Final Dimensions: " + dimensions;
            case 1:
                return owner.getLogTag() + " getImageDimensions(): fullscreen Dimensions: " + dimensions;
            case 2:
                return owner.getLogTag() + " getImageDimensions(): campaign Dimensions:" + dimensions;
            case 3:
                return owner.getLogTag() + " loadBitmap() : Image dimensions: " + dimensions;
            default:
                return owner.getLogTag() + " loadBitmap() : Final dimensions: " + dimensions;
        }
    }
}
