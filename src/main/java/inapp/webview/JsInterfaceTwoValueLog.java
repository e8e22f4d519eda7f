/*
 * Builds a log message for an HTML JavaScript interface call with two string arguments, inserting
 * both into one of three templates chosen by id.
 */
package inapp.webview;

import kotlin.jvm.functions.Function0;

public final class JsInterfaceTwoValueLog implements Function0 {
    public final int id;
    public final HtmlJavaScriptInterface jsInterface;
    /**
     * The first argument is an attribute name for id 0, text to copy for id 1 and a mobile number
     * for the rest.
     */
    public final String value;
    /**
     * The second argument is an ISO date string for id 0 and a message for the other ids.
     */
    public final String secondValue;

    public JsInterfaceTwoValueLog(HtmlJavaScriptInterface htmlJavaScriptInterface, String value, String secondValue, int id) {
        this.id = id;
        this.jsInterface = htmlJavaScriptInterface;
        this.value = value;
        this.secondValue = secondValue;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int id = this.id;
        HtmlJavaScriptInterface htmlJavaScriptInterface = this.jsInterface;
        String value = this.value;
        String secondValue = this.secondValue;
        switch (id) {
            case 0:
                htmlJavaScriptInterface.getClass();
                // Concatenation prints a null argument as "null"; for example, value "dob" with a
                // null secondValue yields "... name: dob, iso date: null".
                return "InApp_10.1.0_HtmlJavaScriptInterface setUserAttributeDate() : name: " + value + ", iso date: " + secondValue;
            case 1:
                htmlJavaScriptInterface.getClass();
                return "InApp_10.1.0_HtmlJavaScriptInterface copyText() : text to copy: " + value + ", message: " + secondValue;
            // Every id other than 0 or 1, such as 5 or -1, uses the sms template.
            default:
                htmlJavaScriptInterface.getClass();
                return "InApp_10.1.0_HtmlJavaScriptInterface sms() : mobile number: " + value + ", message: " + secondValue;
        }
    }
}
