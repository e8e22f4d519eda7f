package inapp.webview;

import android.content.Context;
import android.webkit.WebView;

/**
 * The web view an HTML in-app is drawn in.
 */
public final class InAppWebView extends WebView {
    public final String tag = "InApp_10.1.0_InAppWebView";

    public InAppWebView(Context context) {
        super(context);
    }
}
