package inapp.webview;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.JavascriptInterface;

import app.inapp.ActionHandler;
import app.inapp.LogMessageProvider;
import core.model.SdkInstance;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import org.json.JSONObject;
import ui.action.CallAction;
import ui.action.CopyAction;
import ui.action.DismissAction;
import ui.action.NavigationAction;
import ui.action.NotificationSettingsAction;
import ui.action.RenderConfig;
import ui.action.RequestNotificationPermissionAction;
import ui.action.ShareAction;
import ui.action.SmsAction;
import ui.style.CampaignPayload;

/**
 * The object an HTML in-app's page calls as "moengageInternal", for the campaign shown in
 * inAppView on the given activity. Actions are handed to the action handler on the main thread.
 */
public final class HtmlJavaScriptInterface {
    public final Activity activity;
    public final CampaignPayload payload;
    public final View inAppView;
    public final SdkInstance sdkInstance;
    public final ActionHandler actionHandler;

    public HtmlJavaScriptInterface(Activity activity, CampaignPayload payload, View inAppView, SdkInstance sdkInstance) {
        this.activity = activity;
        this.payload = payload;
        this.inAppView = inAppView;
        this.sdkInstance = sdkInstance;
        this.actionHandler = new ActionHandler(activity, sdkInstance);
    }

    @JavascriptInterface
    public final void dismissMessage() {
        try {
            sdkInstance.getLogger().log(5, null, () -> null, new JsInterfaceNoValueLog(this, 0));
            perform(new DismissAction());
        } catch (Throwable t) {
            sdkInstance.getLogger().log(1, t, () -> null, new JsInterfaceNoValueLog(this, 0));
        }
    }

    @JavascriptInterface
    public final void trackClick(String payloadJson) {
        try {
            sdkInstance.getLogger().log(5, null, () -> null, new JsInterfaceValueLog(this, payloadJson, 1));
            actionHandler.trackClick(payload, widgetId(payloadJson));
        } catch (Throwable t) {
            sdkInstance.getLogger().log(1, t, () -> null, new JsInterfaceLog(this, 0));
        }
    }

    @JavascriptInterface
    public final void trackDismiss(String payloadJson) {
        try {
            sdkInstance.getLogger().log(5, null, () -> null, new JsInterfaceValueLog(this, payloadJson, 19));
            actionHandler.trackDismiss(payload, widgetId(payloadJson));
        } catch (Throwable t) {
            sdkInstance.getLogger().log(1, t, () -> null, new JsInterfaceLog(this, 25));
        }
    }

    @JavascriptInterface
    public final void navigateToScreen(String screenName, String keyValuePairs) {
        try {
            if (isBlank(screenName)) {
                sdkInstance.getLogger().log(1, null, () -> null, new JsInterfaceValueLog(this, screenName, 6));
                return;
            }
            perform(new NavigationAction(NavigationAction.SCREEN, screenName, toMap(keyValuePairs)));
        } catch (Throwable t) {
            sdkInstance.getLogger().log(1, t, () -> null, new JsInterfaceLog(this, 6));
        }
    }

    @JavascriptInterface
    public final void openDeepLink(String url, String keyValuePairs) {
        try {
            if (isBlank(url)) {
                sdkInstance.getLogger().log(1, null, () -> null, new JsInterfaceValueLog(this, url, 9));
                return;
            }
            perform(new NavigationAction(NavigationAction.DEEP_LINKING, url, toMap(keyValuePairs)));
        } catch (Throwable t) {
            sdkInstance.getLogger().log(1, t, () -> null, new JsInterfaceLog(this, 17));
        }
    }

    @JavascriptInterface
    public final void openRichLanding(String url, String keyValuePairs) {
        try {
            if (isBlank(url)) {
                sdkInstance.getLogger().log(1, null, () -> null, new JsInterfaceValueLog(this, url, 13));
                return;
            }
            perform(new NavigationAction(NavigationAction.RICH_LANDING, url, toMap(keyValuePairs)));
        } catch (Throwable t) {
            sdkInstance.getLogger().log(1, t, () -> null, new JsInterfaceLog(this, 16));
        }
    }

    @JavascriptInterface
    public final void openWebURL(String url) {
        try {
            if (isBlank(url)) {
                sdkInstance.getLogger().log(1, null, () -> null, new JsInterfaceValueLog(this, url, 2));
                return;
            }
            perform(new NavigationAction(NavigationAction.DEEP_LINKING, url, null));
        } catch (Throwable t) {
            sdkInstance.getLogger().log(1, t, () -> null, new JsInterfaceLog(this, 1));
        }
    }

    @JavascriptInterface
    public final void share(String content) {
        try {
            sdkInstance.getLogger().log(5, null, () -> null, new JsInterfaceValueLog(this, content, 16));
            perform(new ShareAction(content == null ? "" : content));
        } catch (Throwable t) {
            sdkInstance.getLogger().log(1, t, () -> null, new JsInterfaceLog(this, 20));
        }
    }

    @JavascriptInterface
    public final void copyText(String textToCopy, String message) {
        try {
            sdkInstance.getLogger().log(5, null, () -> null, new JsInterfaceTwoValueLog(this, textToCopy, message, 1));
            perform(new CopyAction(textToCopy == null ? "" : textToCopy, message));
        } catch (Throwable t) {
            sdkInstance.getLogger().log(1, t, () -> null, new JsInterfaceLog(this, 24));
        }
    }

    @JavascriptInterface
    public final void call(String mobileNumber) {
        try {
            sdkInstance.getLogger().log(5, null, () -> null, new JsInterfaceValueLog(this, mobileNumber, 20));
            perform(new CallAction(mobileNumber == null ? "" : mobileNumber));
        } catch (Throwable t) {
            sdkInstance.getLogger().log(1, t, () -> null, new JsInterfaceLog(this, 28));
        }
    }

    @JavascriptInterface
    public final void sms(String mobileNumber, String message) {
        try {
            sdkInstance.getLogger().log(5, null, () -> null, new JsInterfaceTwoValueLog(this, mobileNumber, message, 2));
            perform(new SmsAction(mobileNumber == null ? "" : mobileNumber, message == null ? "" : message));
        } catch (Throwable t) {
            sdkInstance.getLogger().log(1, t, () -> null, new JsInterfaceLog(this, 27));
        }
    }

    @JavascriptInterface
    public final void navigateToNotificationSettings() {
        try {
            sdkInstance.getLogger().log(5, null, () -> null, new JsInterfaceLog(this, 7));
            perform(new NotificationSettingsAction());
        } catch (Throwable t) {
            sdkInstance.getLogger().log(1, t, () -> null, new JsInterfaceLog(this, 8));
        }
    }

    @JavascriptInterface
    public final void requestNotificationPermission() {
        try {
            sdkInstance.getLogger().log(5, null, () -> null, new JsInterfaceLog(this, 9));
            perform(new RequestNotificationPermissionAction());
        } catch (Throwable t) {
            sdkInstance.getLogger().log(1, t, () -> null, new JsInterfaceLog(this, 10));
        }
    }

    private void perform(RenderConfig action) {
        new Handler(Looper.getMainLooper()).post(() -> new LogMessageProvider(this, inAppView, action, 10).invoke());
    }

    private static boolean isBlank(String value) {
        return value == null || value.trim().isEmpty();
    }

    /** The widget id in a tracking payload, null when the page sent none. */
    private static Object widgetId(String payloadJson) throws Exception {
        if (isBlank(payloadJson)) {
            return null;
        }
        return new JSONObject(payloadJson).opt("widgetId");
    }

    private static Map<String, Object> toMap(String json) throws Exception {
        if (isBlank(json)) {
            return null;
        }
        JSONObject object = new JSONObject(json);
        Map<String, Object> map = new HashMap<>();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, object.get(key));
        }
        return map;
    }
}
