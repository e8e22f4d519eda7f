/*
 * When invoked, returns one of two WidgetBuilder log strings, chosen by messageId and ending with
 * the widget's string form.
 */
package app.widgets;

import inapp.WidgetBuilder;

import ui.style.ConfigurationChangeHandler;

import kotlin.jvm.functions.Function0;

public final class WidgetLogFunction implements Function0 {
    public final int messageId;
    public final WidgetBuilder logger;
    public final ConfigurationChangeHandler widget;

    public WidgetLogFunction(WidgetBuilder logger, ConfigurationChangeHandler widget, int messageId) {
        this.messageId = messageId;
        this.logger = logger;
        this.widget = widget;
    }

    // Builds the log message selected by messageId.
    @Override
    public final Object invoke() {
        // messageId 0 gives the createWidget text; any other value gives the addActionToWidget
        // text.
        switch (this.messageId) {
            case 0:
                this.logger.getClass();
                // Concatenation calls widget.toString(), or appends "null" when widget is null.
                return "InApp_10.1.0_WidgetBuilder createWidget() : Creating widget:" + this.widget;
            default:
                this.logger.getClass();
                return "InApp_10.1.0_WidgetBuilder addActionToWidget() : adding action to inAppWidget:" + this.widget;
        }
    }
}
