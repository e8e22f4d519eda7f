/*
 * Supplies the fixed log-message prefix for one method of the HTML JavaScript interface, chosen by
 * the id captured at construction, and builds nothing until invoke runs. Ids 0 to 28 each have a
 * case, but the pairs 7 and 8, 9 and 10, and 25 and 26 return identical text, so a log line cannot
 * tell those ids apart. Every id outside 0 to 28 returns the setUniqueId prefix. The interface is
 * dereferenced in each branch, but none of its data goes into the text.
 */
package inapp.webview;

import kotlin.jvm.functions.Function0;

public final class JsInterfaceLog implements Function0 {
    /**
     * Fixed for the life of the object, so repeated invoke calls always return the same string.
     */
    public final int id;
    /**
     * Each branch calls getClass on it, so a null interface makes every invoke throw
     * NullPointerException.
     */
    public final HtmlJavaScriptInterface jsInterface;

    public JsInterfaceLog(HtmlJavaScriptInterface htmlJavaScriptInterface, int id) {
        this.id = id;
        this.jsInterface = htmlJavaScriptInterface;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int id = this.id;
        HtmlJavaScriptInterface htmlJavaScriptInterface = this.jsInterface;
        // Each text ends in " : " with nothing after it, so the returned string reads as a prefix.
        switch (id) {
            case 0:
                // Throws NullPointerException here when the interface is null, before the string
                // is returned.
                htmlJavaScriptInterface.getClass();
                return "InApp_10.1.0_HtmlJavaScriptInterface trackClick() : ";
            case 1:
                htmlJavaScriptInterface.getClass();
                return "InApp_10.1.0_HtmlJavaScriptInterface openWebURL() : ";
            case 2:
                htmlJavaScriptInterface.getClass();
                return "InApp_10.1.0_HtmlJavaScriptInterface setBirthDate() : ";
            case 3:
                htmlJavaScriptInterface.getClass();
                return "InApp_10.1.0_HtmlJavaScriptInterface setUserAttribute() : ";
            case 4:
                htmlJavaScriptInterface.getClass();
                return "InApp_10.1.0_HtmlJavaScriptInterface setLastName() : ";
            case 5:
                htmlJavaScriptInterface.getClass();
                return "InApp_10.1.0_HtmlJavaScriptInterface customAction() : ";
            case 6:
                htmlJavaScriptInterface.getClass();
                return "InApp_10.1.0_HtmlJavaScriptInterface navigateToScreen() : ";
            case 7:
                htmlJavaScriptInterface.getClass();
                return "InApp_10.1.0_HtmlJavaScriptInterface navigateToNotificationSettings() : ";
            // Returns the same text as case 7.
            case 8:
                htmlJavaScriptInterface.getClass();
                return "InApp_10.1.0_HtmlJavaScriptInterface navigateToNotificationSettings() : ";
            case 9:
                htmlJavaScriptInterface.getClass();
                return "InApp_10.1.0_HtmlJavaScriptInterface requestNotificationPermission() : ";
            // Returns the same text as case 9.
            case 10:
                htmlJavaScriptInterface.getClass();
                return "InApp_10.1.0_HtmlJavaScriptInterface requestNotificationPermission() : ";
            case 11:
                htmlJavaScriptInterface.getClass();
                return "InApp_10.1.0_HtmlJavaScriptInterface trackRating() : ";
            case 12:
                htmlJavaScriptInterface.getClass();
                return "InApp_10.1.0_HtmlJavaScriptInterface setAlias() : ";
            case 13:
                htmlJavaScriptInterface.getClass();
                return "InApp_10.1.0_HtmlJavaScriptInterface setFirstName() : ";
            case 14:
                htmlJavaScriptInterface.getClass();
                return "InApp_10.1.0_HtmlJavaScriptInterface setMobileNumber() : ";
            case 15:
                htmlJavaScriptInterface.getClass();
                return "InApp_10.1.0_HtmlJavaScriptInterface setGender() : ";
            case 16:
                htmlJavaScriptInterface.getClass();
                return "InApp_10.1.0_HtmlJavaScriptInterface openRichLanding() : ";
            case 17:
                htmlJavaScriptInterface.getClass();
                return "InApp_10.1.0_HtmlJavaScriptInterface openDeepLink() : ";
            case 18:
                htmlJavaScriptInterface.getClass();
                return "InApp_10.1.0_HtmlJavaScriptInterface setUserLocation() : ";
            case 19:
                htmlJavaScriptInterface.getClass();
                return "InApp_10.1.0_HtmlJavaScriptInterface setUserAttributeLocation() : ";
            case 20:
                htmlJavaScriptInterface.getClass();
                return "InApp_10.1.0_HtmlJavaScriptInterface share() : ";
            case 21:
                htmlJavaScriptInterface.getClass();
                return "InApp_10.1.0_HtmlJavaScriptInterface setEmailId() : ";
            case 22:
                htmlJavaScriptInterface.getClass();
                return "InApp_10.1.0_HtmlJavaScriptInterface trackEvent() : ";
            case 23:
                htmlJavaScriptInterface.getClass();
                return "InApp_10.1.0_HtmlJavaScriptInterface setUserAttributeDate() : ";
            case 24:
                htmlJavaScriptInterface.getClass();
                return "InApp_10.1.0_HtmlJavaScriptInterface copyText() : ";
            case 25:
                htmlJavaScriptInterface.getClass();
                return "InApp_10.1.0_HtmlJavaScriptInterface trackDismiss() : ";
            // Returns the same text as case 25.
            case 26:
                htmlJavaScriptInterface.getClass();
                return "InApp_10.1.0_HtmlJavaScriptInterface trackDismiss() : ";
            case 27:
                htmlJavaScriptInterface.getClass();
                return "InApp_10.1.0_HtmlJavaScriptInterface sms() : ";
            case 28:
                htmlJavaScriptInterface.getClass();
                return "InApp_10.1.0_HtmlJavaScriptInterface call() : ";
            // Reached by ids 29 and above and by negative ids; for example, id -1 returns the
            // setUniqueId prefix.
            default:
                htmlJavaScriptInterface.getClass();
                return "InApp_10.1.0_HtmlJavaScriptInterface setUniqueId() : ";
        }
    }
}
