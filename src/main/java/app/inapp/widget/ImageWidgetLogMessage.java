package app.inapp.widget;

import kotlin.jvm.functions.Function0;

import ui.style.Widget;

/**
 * Index 0 announces image widget creation and any other index reports completion. Both read
 * owner.getLogTag() at invoke time, not at construction.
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
                return owner.getLogTag() + " create() : Will create image widget: " + widget;
            default:
                return owner.getLogTag() + " create() : widget: " + widget + " creation completed";
        }
    }
}
