/*
 * Logs close button creation for a CloseButtonWidget owner: index 0 announces it, with the widget
 * text placed straight after the full stop, and any other index reports completion.
 */
package app.inapp.widget;

import kotlin.jvm.functions.Function0;

import ui.style.Widget;

public final class WidgetLogMessage implements Function0 {

    public final Widget widget;

    public final CloseButtonWidget owner;

    public final int index;

    public WidgetLogMessage(CloseButtonWidget closeButtonWidget, Widget widget, int i) {
        index = i;
        owner = closeButtonWidget;
        this.widget = widget;
    }

    @Override
    public Object invoke() {
        switch (index) {
            case 0:
                return owner.getLogTag() + " create() : Will create close button." + widget;
            default:
                return owner.getLogTag() + " create() : widget: " + widget + " creation completed";
        }
    }
}
