/*
 * When invoked, returns one of two fixed WidgetBuilder log strings about focus handling, picked by
 * messageId.
 */
package app.widgets;

import inapp.WidgetBuilder;

import kotlin.jvm.functions.Function0;

public final class FocusLogFunction implements Function0 {
    public final int messageId;
    public final WidgetBuilder logger;

    public FocusLogFunction(WidgetBuilder logger, int messageId) {
        this.messageId = messageId;
        this.logger = logger;
    }

    // Builds the log message selected by messageId.
    @Override
    public final Object invoke() {
        // messageId 0 selects the addActionToWidget text; every other value, including negatives,
        // selects the onFocusChange text.
        switch (this.messageId) {
            case 0:
                // getClass() throws NullPointerException if logger is null, before any text is
                // returned.
                this.logger.getClass();
                return "InApp_10.1.0_WidgetBuilder addActionToWidget() : adding focus change listener";
            default:
                this.logger.getClass();
                return "InApp_10.1.0_WidgetBuilder onFocusChange() :";
        }
    }
}
