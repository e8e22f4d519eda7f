/*
 * Builds WebView log messages that begin with the controller's tag; the id selects either an error
 * message naming the campaign or a page-finished message.
 */
package inapp.webview;

import util.StringUtils;

import kotlin.jvm.functions.Function0;

public final class InAppWebViewLog implements Function0 {
    public final int id;
    public final WebViewController webViewController;

    public InAppWebViewLog(WebViewController webViewController, int id) {
        this.id = id;
        this.webViewController = webViewController;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int id = this.id;
        WebViewController webViewController = this.webViewController;
        switch (id) {
            case 0:
                // The campaign id is read when invoke runs, so a null campaign throws
                // NullPointerException here, not when this object is created.
                return webViewController.tag + " onReceivedError() : for campaign: " + webViewController.campaign.campaignId;
            // Every id other than 0 gives the focus message, built by StringUtils.concat into a
            // new StringBuilder.
            default:
                return StringUtils.concat(new StringBuilder(), webViewController.tag, " onPageFinished() : Requesting Focus for HTML InApp WebView");
        }
    }
}
