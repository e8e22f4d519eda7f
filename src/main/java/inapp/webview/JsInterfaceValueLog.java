/*
 * Builds a log message for an HTML JavaScript interface call that took one string argument,
 * choosing among 23 templates by id and inserting the captured value. Most templates place the
 * value after a label, while the openWebURL, navigateToScreen, openDeepLink and openRichLanding
 * templates put it mid-sentence and report it as invalid. The constructor only stores references,
 * so the concatenation happens only when invoke is called.
 */
package inapp.webview;

import kotlin.jvm.functions.Function0;

public final class JsInterfaceValueLog implements Function0 {
    public final int id;
    public final HtmlJavaScriptInterface jsInterface;
    /**
     * Inserted as given: null prints as "null", and an empty string leaves the label with nothing
     * after it.
     */
    public final String value;

    public JsInterfaceValueLog(HtmlJavaScriptInterface htmlJavaScriptInterface, String value, int id) {
        this.id = id;
        this.jsInterface = htmlJavaScriptInterface;
        this.value = value;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int id = this.id;
        HtmlJavaScriptInterface htmlJavaScriptInterface = this.jsInterface;
        String value = this.value;
        // Ids 0 to 21 each select one template, and every other id falls to the setUserName
        // template.
        switch (id) {
            case 0:
                // getClass throws NullPointerException for a null interface, so no message is
                // built in that case.
                htmlJavaScriptInterface.getClass();
                return "InApp_10.1.0_HtmlJavaScriptInterface setLastName() : last name: " + value;
            case 1:
                htmlJavaScriptInterface.getClass();
                return "InApp_10.1.0_HtmlJavaScriptInterface trackClick() : payload: " + value;
            case 2:
                htmlJavaScriptInterface.getClass();
                // For example, value "abc" yields "... openWebURL() : abc is invalid. Not
                // processing.".
                return "InApp_10.1.0_HtmlJavaScriptInterface openWebURL() : " + value + " is invalid. Not processing.";
            case 3:
                htmlJavaScriptInterface.getClass();
                return "InApp_10.1.0_HtmlJavaScriptInterface setBirthDate() : birthdate: " + value;
            case 4:
                htmlJavaScriptInterface.getClass();
                return "InApp_10.1.0_HtmlJavaScriptInterface setUserAttribute() : userAttrJson: " + value;
            case 5:
                htmlJavaScriptInterface.getClass();
                return "InApp_10.1.0_HtmlJavaScriptInterface customAction() : DataJson: " + value;
            case 6:
                htmlJavaScriptInterface.getClass();
                return "InApp_10.1.0_HtmlJavaScriptInterface navigateToScreen() : screenName: " + value + " is invalid. Not processing.";
            case 7:
                htmlJavaScriptInterface.getClass();
                // No label here, so the value follows the colon directly; for example, "4" yields
                // "... trackRating() : 4".
                return "InApp_10.1.0_HtmlJavaScriptInterface trackRating() : " + value;
            case 8:
                htmlJavaScriptInterface.getClass();
                return "InApp_10.1.0_HtmlJavaScriptInterface setAlias() : alias " + value;
            case 9:
                htmlJavaScriptInterface.getClass();
                return "InApp_10.1.0_HtmlJavaScriptInterface openDeepLink() : url: " + value + " is invalid. Not processing.";
            case 10:
                htmlJavaScriptInterface.getClass();
                return "InApp_10.1.0_HtmlJavaScriptInterface setFirstName() : first name: " + value;
            case 11:
                htmlJavaScriptInterface.getClass();
                return "InApp_10.1.0_HtmlJavaScriptInterface setMobileNumber() : mobile number: " + value;
            case 12:
                htmlJavaScriptInterface.getClass();
                return "InApp_10.1.0_HtmlJavaScriptInterface setGender() : gender: " + value;
            case 13:
                htmlJavaScriptInterface.getClass();
                return "InApp_10.1.0_HtmlJavaScriptInterface openRichLanding() : url: " + value + " is invalid. Not processing.";
            case 14:
                htmlJavaScriptInterface.getClass();
                // Unlabelled like trackRating, so the value appears right after the colon.
                return "InApp_10.1.0_HtmlJavaScriptInterface setUserLocation() : " + value;
            case 15:
                htmlJavaScriptInterface.getClass();
                return "InApp_10.1.0_HtmlJavaScriptInterface setUserAttributeLocation() : " + value;
            case 16:
                htmlJavaScriptInterface.getClass();
                return "InApp_10.1.0_HtmlJavaScriptInterface share() : content: " + value;
            case 17:
                htmlJavaScriptInterface.getClass();
                return "InApp_10.1.0_HtmlJavaScriptInterface setEmailId() : emailId: " + value;
            case 18:
                htmlJavaScriptInterface.getClass();
                return "InApp_10.1.0_HtmlJavaScriptInterface setUniqueId() : uniqueId: " + value;
            case 19:
                htmlJavaScriptInterface.getClass();
                return "InApp_10.1.0_HtmlJavaScriptInterface trackDismiss() : payload: " + value;
            case 20:
                htmlJavaScriptInterface.getClass();
                return "InApp_10.1.0_HtmlJavaScriptInterface call() : mobile number: " + value;
            case 21:
                htmlJavaScriptInterface.getClass();
                return "InApp_10.1.0_HtmlJavaScriptInterface identifyUser() : identitiesJson: " + value;
            // Reached by id 22 and above and by negatives; for example, id 22 with "ann" yields
            // "... setUserName() : username: ann".
            default:
                htmlJavaScriptInterface.getClass();
                return "InApp_10.1.0_HtmlJavaScriptInterface setUserName() : username: " + value;
        }
    }
}
