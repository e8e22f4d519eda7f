/*
 * Logs an image widget's spacing at creation: index 0 labels it as margin spacing, and any other
 * index as padding, with the spacing appended through string conversion.
 */
package app.inapp.widget;

import ui.style.Spacing;

import kotlin.jvm.functions.Function0;

public final class ImagePaddingLogMessage implements Function0 {

    public final VideoOrImageWidget owner;

    /**
     * Printed through its string form, so a null value appears as null.
     */
    public final Spacing spacing;

    public final int index;

    public ImagePaddingLogMessage(VideoOrImageWidget videoOrImageWidget, Spacing spacing, int i) {
        this.index = i;
        this.owner = videoOrImageWidget;
        this.spacing = spacing;
    }

    @Override
    public Object invoke() {
        switch (index) {
            case 0:
                return owner.getLogTag() + " create() : Image marginSpacing: " + spacing;
            default:
                return owner.getLogTag() + " create() : Image Padding: " + spacing;
        }
    }
}
