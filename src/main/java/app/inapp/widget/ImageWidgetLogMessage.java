package app.inapp.widget;

import kotlin.jvm.functions.Function0;

import ui.style.Widget;

/**
 * Index 0 announces image widget creation and any other index reports completion. Both read
 * owner.logTag at invoke time, not at construction.
 */
public final class ImageWidgetLogMessage implements Function0 {

    public final Widget widget;

    public final VideoOrImageWidget owner;

    public final int index;

    public ImageWidgetLogMessage(VideoOrImageWidget videoOrImageWidget, Widget widget, int i) {
        this.index = i;
        this.owner = videoOrImageWidget;
        this.widget = widget;
    }

    @Override
    public Object invoke() {
        switch (index) {
            case 0:
                return owner.logTag + " create() : Will create image widget: " + widget;
            default:
                return owner.logTag + " create() : widget: " + widget + " creation completed";
        }
    }
}
