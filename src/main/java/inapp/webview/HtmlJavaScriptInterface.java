package inapp.webview;

import android.app.Activity;
import android.view.View;

import core.model.SdkInstance;
import ui.style.CampaignPayload;

/**
 * The object an HTML in-app's page calls as "moengageInternal", for the campaign shown in
 * inAppView on the given activity.
 */
public final class HtmlJavaScriptInterface {
    public final Activity activity;
    public final CampaignPayload payload;
    public final View inAppView;
    public final SdkInstance sdkInstance;

    public HtmlJavaScriptInterface(Activity activity, CampaignPayload payload, View inAppView, SdkInstance sdkInstance) {
        this.activity = activity;
        this.payload = payload;
        this.inAppView = inAppView;
        this.sdkInstance = sdkInstance;
    }
}
