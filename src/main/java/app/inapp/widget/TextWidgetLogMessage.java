/*
 * Logs text widget creation: index 0 says the widget will be created and any other index says it
 * finished, each prefixed by the owner's tag read when invoke runs.
 */
package app.inapp.widget;

import kotlin.jvm.functions.Function0;

import ui.style.Widget;

public final class TextWidgetLogMessage implements Function0 {

    /**
     * Appended through string conversion, so null prints as null.
     */
    public final Widget widget;

    public final TextOrButtonWidget owner;

    public final int index;

    public TextWidgetLogMessage(TextOrButtonWidget textOrButtonWidget, Widget widget, int i) {
        this.index = i;
        this.owner = textOrButtonWidget;
        this.widget = widget;
    }

    @Override
    public Object invoke() {
        switch (index) {
            case 0:
                return owner.getLogTag() + " create() : Will create text widget: " + widget;
            default:
                return owner.getLogTag() + " create() : widget: " + widget + " creation completed";
        }
    }
}
