package inapp.webview;

import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import logging.Logger2;
import ui.style.CampaignPayload;

/**
 * Web view client of an HTML in-app: logs load errors of the campaign's page and gives the web
 * view focus once the page is loaded, so it receives key events.
 */
public final class WebViewController extends WebViewClient {
    public final String tag = "InApp_10.1.0_WebViewController";
    public final CampaignPayload campaign;

    public WebViewController(CampaignPayload campaign) {
        this.campaign = campaign;
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        Logger2.log(Logger2.lazyInstance.getValue(), 1, null, null, new InAppWebViewLog(this, 0), 6);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        Logger2.log(Logger2.lazyInstance.getValue(), 0, null, null, new InAppWebViewLog(this, 1), 7);
        view.requestFocus();
    }
}
