/*
 * Returns one of three fixed HTML JavaScript interface log prefixes, for dismissing, identifying
 * or setting a user name, chosen by id; no argument value is appended.
 */
package inapp.webview;

import kotlin.jvm.functions.Function0;

public final class JsInterfaceNoValueLog implements Function0 {
    public final int id;
    public final HtmlJavaScriptInterface jsInterface;

    public JsInterfaceNoValueLog(HtmlJavaScriptInterface htmlJavaScriptInterface, int id) {
        this.id = id;
        this.jsInterface = htmlJavaScriptInterface;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int id = this.id;
        HtmlJavaScriptInterface htmlJavaScriptInterface = this.jsInterface;
        // Ids 0 and 1 have their own text, and every other id, negatives included, returns the
        // setUserName prefix.
        switch (id) {
            case 0:
                // Dereferencing the interface throws NullPointerException if it is null, before
                // any text is returned.
                htmlJavaScriptInterface.getClass();
                return "InApp_10.1.0_HtmlJavaScriptInterface dismissMessage() : ";
            case 1:
                htmlJavaScriptInterface.getClass();
                return "InApp_10.1.0_HtmlJavaScriptInterface identifyUser() : ";
            default:
                htmlJavaScriptInterface.getClass();
                return "InApp_10.1.0_HtmlJavaScriptInterface setUserName() : ";
        }
    }
}
