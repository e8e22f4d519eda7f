/*
 * Logs rating widget creation: index 0 announces the widget with the owner's view type, and any
 * other index reports it completed.
 */
package app.inapp.widget;

import kotlin.jvm.functions.Function0;

import ui.style.Widget;

public final class RatingWidgetLogMessage implements Function0 {

    public final Widget widget;

    public final RatingWidget owner;

    public final int index;

    public RatingWidgetLogMessage(RatingWidget ratingWidget, Widget widget, int i) {
        this.index = i;
        this.owner = ratingWidget;
        this.widget = widget;
    }

    @Override
    public Object invoke() {
        switch (index) {
            case 0:
                // Calls owner.getViewType() as well as getLogTag(), both at invoke time rather
                // than at construction.
                return owner.getLogTag() + " create() : Will create rating widget: " + widget + ", viewType: " + owner.getViewType();
            default:
                return owner.getLogTag() + " create() : widget: " + widget + " creation completed";
        }
    }
}
