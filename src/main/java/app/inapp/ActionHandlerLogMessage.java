/*
 * Builds log message text about action handling only when invoke is called, so creating an
 * instance costs no string work. Each instance fixes a variant number, a handler and an extra text
 * at construction. invoke picks the message for that variant and appends the text. Variants 0 to 9
 * each select one message, and any other value, including a negative one, falls to the blank
 * event-name message.
 */
package app.inapp;

import app.wrapper.WhereClause;

import kotlin.jvm.functions.Function0;

public final class ActionHandlerLogMessage implements Function0 {
    public final int variant;
    public final WhereClause handler;
    public final String text;

    /**
     * The argument order is handler, text, variant, which differs from the field order, so callers
     * must pass the variant last.
     */
    public ActionHandlerLogMessage(WhereClause handler, String str, int i) {
        this.variant = i;
        this.handler = handler;
        this.text = str;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Every branch first dereferences handler, so invoke throws NullPointerException when
        // handler is null, even though no message prints it. The text is joined by string
        // concatenation, so a null text shows as the word null.
        switch (this.variant) {
            case 0:
                this.handler.getClass();
                return "InApp_10.1.0_ActionHandler shareAction() : Not a valid share action. " + this.text;
            case 1:
                this.handler.getClass();
                return "InApp_10.1.0_ActionHandler shareAction() : Text empty, aborting. " + this.text;
            case 2:
                this.handler.getClass();
                return "InApp_10.1.0_ActionHandler trackAction() : Not a valid track action. " + this.text;
            case 3:
                this.handler.getClass();
                return "InApp_10.1.0_ActionHandler copyAction() : Not a valid copy action, " + this.text;
            case 4:
                this.handler.getClass();
                return "InApp_10.1.0_ActionHandler copyAction() : Text to copy is blank, aborting " + this.text;
            case 5:
                this.handler.getClass();
                return "InApp_10.1.0_ActionHandler smsAction() : Not a valid sms action. " + this.text;
            case 6:
                this.handler.getClass();
                return "InApp_10.1.0_ActionHandler smsAction() : Number or message is null, " + this.text;
            case 7:
                this.handler.getClass();
                return "InApp_10.1.0_ActionHandler callAction() : Not a valid call action. " + this.text;
            case 8:
                this.handler.getClass();
                return "InApp_10.1.0_ActionHandler callAction() : Empty/Invalid number. " + this.text;
            case 9:
                this.handler.getClass();
                return "InApp_10.1.0_ActionHandler trackUserAttribute() : Attribute name is blank, cannot track, " + this.text;
            default:
                this.handler.getClass();
                return "InApp_10.1.0_ActionHandler trackEvent() : Event name is blank, cannot track. " + this.text;
        }
    }
}
