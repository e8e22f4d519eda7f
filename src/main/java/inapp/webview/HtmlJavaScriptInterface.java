/*
 * Exposes page-callable methods for an HTML in-app, and each one wraps its body in a try/catch of
 * Throwable that logs the failure, so bad JSON or a wrong value type never reaches the web view's
 * thread. UI actions become RenderConfig objects that perform posts to the main looper, because
 * WebView calls these methods on a thread of its own. Click and dismiss tracking go straight to
 * the shared actionHandler. Events and ratings are collected into a CardSyncManager and submitted
 * as a job on the instance's task handler. User attributes and identity go through UserAttributes
 * together with the instance id.
 */
package inapp.webview;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.JavascriptInterface;

import app.cards2.CardSyncManager;
import app.inapp.ActionHandler;
import app.inapp.InAppUtilsKtKt;
import app.inapp.LogMessageProvider;
import app.jobs.Job;
import app.messaging.action.NotificationActionType;
import app.model.GeoLocation;
import app.navigation.NavigateToSettingsAction;
import app.tasks2.DeferredTask;
import app.tracking.UserAttributes;
import attributes.AttributeLevel;
import core.model.SdkInstance;
import core.time.TimeUtils;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import org.json.JSONObject;
import ui.action.CallAction;
import ui.action.CopyAction;
import ui.action.CustomAction;
import ui.action.DismissAction;
import ui.action.NavigationAction;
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
        // One handler is created per interface and is used by both tracking methods.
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
            // A blank payload gives a null widget id, which is still tracked; malformed JSON
            // throws, so the click is only logged.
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
            // A blank or null screen name is logged and nothing happens.
            if (isBlank(screenName)) {
                sdkInstance.getLogger().log(1, null, () -> null, new JsInterfaceValueLog(this, screenName, 6));
                return;
            }
            // If keyValuePairs is malformed JSON, toMap throws before the action is built, so the
            // navigation is dropped as well.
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
            // Blank extras give a null map, and the deep link opens without extra pairs.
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
            // Uses the same navigation type as openDeepLink but never carries extra pairs.
            perform(new NavigationAction(NavigationAction.DEEP_LINKING, url, null));
        } catch (Throwable t) {
            sdkInstance.getLogger().log(1, t, () -> null, new JsInterfaceLog(this, 1));
        }
    }

    @JavascriptInterface
    public final void share(String content) {
        try {
            sdkInstance.getLogger().log(5, null, () -> null, new JsInterfaceValueLog(this, content, 16));
            // A null content becomes an empty string, and nothing checks for blank, so an empty
            // share is still performed.
            perform(new ShareAction(content == null ? "" : content));
        } catch (Throwable t) {
            sdkInstance.getLogger().log(1, t, () -> null, new JsInterfaceLog(this, 20));
        }
    }

    @JavascriptInterface
    public final void copyText(String textToCopy, String message) {
        try {
            sdkInstance.getLogger().log(5, null, () -> null, new JsInterfaceTwoValueLog(this, textToCopy, message, 1));
            // Only the text is defaulted to an empty string; the message is passed as given, null
            // included.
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
            // Both the number and the message default to empty strings, so an SMS action is always
            // built.
            perform(new SmsAction(mobileNumber == null ? "" : mobileNumber, message == null ? "" : message));
        } catch (Throwable t) {
            sdkInstance.getLogger().log(1, t, () -> null, new JsInterfaceLog(this, 27));
        }
    }

    @JavascriptInterface
    public final void navigateToNotificationSettings() {
        try {
            sdkInstance.getLogger().log(5, null, () -> null, new JsInterfaceLog(this, 7));
            perform(new NavigateToSettingsAction(NotificationActionType.NAVIGATE_SETTINGS_NOTIFICATIONS));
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

    @JavascriptInterface
    public final void customAction(String dataJson) {
        try {
            sdkInstance.getLogger().log(5, null, () -> null, new JsInterfaceValueLog(this, dataJson, 5));
            // Blank data gives a CustomAction with a null map; malformed JSON throws and no action
            // is performed.
            perform(new CustomAction(toMap(dataJson)));
        } catch (Throwable t) {
            sdkInstance.getLogger().log(1, t, () -> null, new JsInterfaceLog(this, 5));
        }
    }

    /**
     * An event of the page: its attributes as the core plugin takes them (general values, ISO dates
     * and {latitude, longitude} objects by name), with the campaign's id, name and context when asked.
     */
    @JavascriptInterface
    public final void trackEvent(String eventName, String generalAttrJson, String locationAttrJson, String dateAttrJson,
                                 boolean isNonInteractive, boolean shouldAttachCampaignMeta) {
        try {
            // A blank event name is dropped without any log, unlike the other methods.
            if (isBlank(eventName)) {
                return;
            }
            // Attributes are added in three passes: general values, then locations, then dates.
            CardSyncManager properties = new CardSyncManager(2);
            Map<String, Object> general = toMap(generalAttrJson);
            if (general != null) {
                for (Map.Entry<String, Object> entry : general.entrySet()) {
                    properties.addAttribute(entry.getValue(), entry.getKey());
                }
            }
            Map<String, Object> locations = toMap(locationAttrJson);
            if (locations != null) {
                for (Map.Entry<String, Object> entry : locations.entrySet()) {
                    // Each value must itself be a JSON object:
                    // {"home":{"latitude":12.9,"longitude":77.6}} adds GeoLocation(12.9, 77.6)
                    // under "home". Any other value throws, and the whole event is dropped and
                    // logged.
                    properties.addAttribute(toLocation((JSONObject) entry.getValue()), entry.getKey());
                }
            }
            Map<String, Object> dates = toMap(dateAttrJson);
            if (dates != null) {
                for (Map.Entry<String, Object> entry : dates.entrySet()) {
                    // The value's string form is parsed, so "2024-01-05T10:00:00Z" becomes a date
                    // attribute under its key; a parse failure drops the whole event.
                    properties.addAttribute(TimeUtils.parseIsoDate(entry.getValue().toString()), entry.getKey());
                }
            }
            // The interactive flag is changed only when the page asks for non-interactive;
            // otherwise the CardSyncManager keeps its own default.
            if (isNonInteractive) {
                properties.setInteractive(false);
            }
            if (shouldAttachCampaignMeta) {
                // Campaign id, name and context are attached only on request, unlike trackRating,
                // which always attaches them.
                InAppUtilsKtKt.addCampaignAttributes(properties, payload.campaignId, payload.campaignName, payload.campaignContext);
            }
            track(eventName, properties);
        } catch (Throwable t) {
            sdkInstance.getLogger().log(1, t, () -> null, new JsInterfaceLog(this, 22));
        }
    }

    /** A rating given on the page, tracked as the app-rated event with the campaign's attributes. */
    @JavascriptInterface
    public final void trackRating(String payloadJson) {
        try {
            sdkInstance.getLogger().log(5, null, () -> null, new JsInterfaceValueLog(this, payloadJson, 7));
            Map<String, Object> values = toMap(payloadJson);
            // A blank payload tracks nothing, and nothing is logged beyond the call log.
            if (values == null) {
                return;
            }
            CardSyncManager properties = new CardSyncManager(2);
            for (Map.Entry<String, Object> entry : values.entrySet()) {
                properties.addAttribute(entry.getValue(), entry.getKey());
            }
            InAppUtilsKtKt.addCampaignAttributes(properties, payload.campaignId, payload.campaignName, payload.campaignContext);
            track("MOE_APP_RATED", properties);
        } catch (Throwable t) {
            sdkInstance.getLogger().log(1, t, () -> null, new JsInterfaceLog(this, 11));
        }
    }

    /** A user attribute given as {"name": ..., "value": ...}. */
    @JavascriptInterface
    public final void setUserAttribute(String userAttrJson) {
        try {
            sdkInstance.getLogger().log(5, null, () -> null, new JsInterfaceValueLog(this, userAttrJson, 4));
            if (isBlank(userAttrJson)) {
                return;
            }
            JSONObject attribute = new JSONObject(userAttrJson);
            // getString throws when "name" is missing, so the attribute is dropped and logged;
            // "value" may be any JSON type and is checked for blankness only if it is a string.
            setAttribute(attribute.getString("name"), attribute.get("value"));
        } catch (Throwable t) {
            sdkInstance.getLogger().log(1, t, () -> null, new JsInterfaceLog(this, 3));
        }
    }

    @JavascriptInterface
    public final void setUserAttributeDate(String name, String isoDate) {
        try {
            sdkInstance.getLogger().log(5, null, () -> null, new JsInterfaceTwoValueLog(this, name, isoDate, 0));
            // Both parts must be non-blank before parsing.
            if (isBlank(name) || isBlank(isoDate)) {
                return;
            }
            setAttribute(name, TimeUtils.parseIsoDate(isoDate));
        } catch (Throwable t) {
            sdkInstance.getLogger().log(1, t, () -> null, new JsInterfaceLog(this, 23));
        }
    }

    /** A location attribute given as {"name": ..., "latitude": ..., "longitude": ...}. */
    @JavascriptInterface
    public final void setUserAttributeLocation(String userAttrJson) {
        try {
            sdkInstance.getLogger().log(5, null, () -> null, new JsInterfaceValueLog(this, userAttrJson, 15));
            if (isBlank(userAttrJson)) {
                return;
            }
            JSONObject attribute = new JSONObject(userAttrJson);
            // The name and the coordinates are read from the same object, for example
            // {"name":"office","latitude":1.5,"longitude":2.5}.
            setAttribute(attribute.getString("name"), toLocation(attribute));
        } catch (Throwable t) {
            sdkInstance.getLogger().log(1, t, () -> null, new JsInterfaceLog(this, 19));
        }
    }

    /** The user's location given as {"latitude": ..., "longitude": ...}. */
    @JavascriptInterface
    public final void setUserLocation(String locationJson) {
        try {
            sdkInstance.getLogger().log(5, null, () -> null, new JsInterfaceValueLog(this, locationJson, 14));
            if (isBlank(locationJson)) {
                return;
            }
            // Stored as an ordinary attribute under a fixed name.
            setAttribute("last_known_location", toLocation(new JSONObject(locationJson)));
        } catch (Throwable t) {
            sdkInstance.getLogger().log(1, t, () -> null, new JsInterfaceLog(this, 18));
        }
    }

    @JavascriptInterface
    public final void setUniqueId(String uniqueId) {
        try {
            sdkInstance.getLogger().log(5, null, () -> null, new JsInterfaceValueLog(this, uniqueId, 18));
            if (isBlank(uniqueId)) {
                return;
            }
            // Goes to the dedicated UserAttributes call rather than setAttribute, so only the
            // blank check above applies.
            UserAttributes.INSTANCE.setUniqueId(context(), uniqueId, sdkInstance.getInstanceMeta().getInstanceId());
        } catch (Throwable t) {
            sdkInstance.getLogger().log(1, t, () -> null, new JsInterfaceLog(this, 29));
        }
    }

    @JavascriptInterface
    public final void setAlias(String alias) {
        try {
            sdkInstance.getLogger().log(5, null, () -> null, new JsInterfaceValueLog(this, alias, 8));
            if (isBlank(alias)) {
                return;
            }
            UserAttributes.INSTANCE.setAlias(context(), alias, sdkInstance.getInstanceMeta().getInstanceId());
        } catch (Throwable t) {
            sdkInstance.getLogger().log(1, t, () -> null, new JsInterfaceLog(this, 12));
        }
    }

    @JavascriptInterface
    public final void setUserName(String username) {
        try {
            sdkInstance.getLogger().log(5, null, () -> null, new JsInterfaceValueLog(this, username, 22));
            // No blank check here: setAttribute drops a null, empty or whitespace-only name value
            // after the call has been logged.
            setAttribute("USER_ATTRIBUTE_USER_NAME", username);
        } catch (Throwable t) {
            sdkInstance.getLogger().log(1, t, () -> null, new JsInterfaceNoValueLog(this, 2));
        }
    }

    @JavascriptInterface
    public final void setFirstName(String firstName) {
        try {
            sdkInstance.getLogger().log(5, null, () -> null, new JsInterfaceValueLog(this, firstName, 10));
            setAttribute("USER_ATTRIBUTE_USER_FIRST_NAME", firstName);
        } catch (Throwable t) {
            sdkInstance.getLogger().log(1, t, () -> null, new JsInterfaceLog(this, 13));
        }
    }

    @JavascriptInterface
    public final void setLastName(String lastName) {
        try {
            sdkInstance.getLogger().log(5, null, () -> null, new JsInterfaceValueLog(this, lastName, 0));
            setAttribute("USER_ATTRIBUTE_USER_LAST_NAME", lastName);
        } catch (Throwable t) {
            sdkInstance.getLogger().log(1, t, () -> null, new JsInterfaceLog(this, 4));
        }
    }

    @JavascriptInterface
    public final void setEmailId(String emailId) {
        try {
            sdkInstance.getLogger().log(5, null, () -> null, new JsInterfaceValueLog(this, emailId, 17));
            setAttribute("USER_ATTRIBUTE_USER_EMAIL", emailId);
        } catch (Throwable t) {
            sdkInstance.getLogger().log(1, t, () -> null, new JsInterfaceLog(this, 21));
        }
    }

    @JavascriptInterface
    public final void setMobileNumber(String mobileNumber) {
        try {
            sdkInstance.getLogger().log(5, null, () -> null, new JsInterfaceValueLog(this, mobileNumber, 11));
            setAttribute("USER_ATTRIBUTE_USER_MOBILE", mobileNumber);
        } catch (Throwable t) {
            sdkInstance.getLogger().log(1, t, () -> null, new JsInterfaceLog(this, 14));
        }
    }

    @JavascriptInterface
    public final void setGender(String gender) {
        try {
            sdkInstance.getLogger().log(5, null, () -> null, new JsInterfaceValueLog(this, gender, 12));
            setAttribute("USER_ATTRIBUTE_USER_GENDER", gender);
        } catch (Throwable t) {
            sdkInstance.getLogger().log(1, t, () -> null, new JsInterfaceLog(this, 15));
        }
    }

    /** The birth date as an ISO-8601 date. */
    @JavascriptInterface
    public final void setBirthDate(String birthDate) {
        try {
            sdkInstance.getLogger().log(5, null, () -> null, new JsInterfaceValueLog(this, birthDate, 3));
            if (isBlank(birthDate)) {
                return;
            }
            // A malformed date throws in parseIsoDate, and nothing is stored.
            setAttribute("USER_ATTRIBUTE_USER_BDAY", TimeUtils.parseIsoDate(birthDate));
        } catch (Throwable t) {
            sdkInstance.getLogger().log(1, t, () -> null, new JsInterfaceLog(this, 2));
        }
    }

    private Context context() {
        // The application context, not the activity, is given to the tracking and attribute calls.
        return activity.getApplicationContext();
    }

    /** Tracks a user attribute of the instance; blank names and values are dropped. */
    private void setAttribute(String name, Object value) {
        // For example, " " and null are dropped, while a value of Integer 0 or false is kept
        // because only string values are tested for blankness.
        if (isBlank(name) || value == null || value instanceof String && isBlank((String) value)) {
            return;
        }
        UserAttributes.INSTANCE.setUserAttribute(context(), name, value, sdkInstance.getInstanceMeta().getInstanceId(), AttributeLevel.PROJECT);
    }

    private void track(String eventName, CardSyncManager properties) {
        // The event is queued on the instance's task handler rather than tracked on the calling
        // thread.
        sdkInstance.getTaskHandler().submit(new Job("TRACK_EVENT", false, new DeferredTask(3, sdkInstance, context(), eventName, properties)));
    }

    private static GeoLocation toLocation(JSONObject json) throws Exception {
        // getDouble throws when a key is missing or is not a number; numeric strings are accepted,
        // so {"latitude":"12.5","longitude":77} gives 12.5 and 77.0.
        return new GeoLocation(json.getDouble("latitude"), json.getDouble("longitude"));
    }

    private void perform(RenderConfig action) {
        // A new main-looper Handler is made for each call, and the method returns before the
        // action runs, so failures inside the action are not caught by the caller's try block.
        new Handler(Looper.getMainLooper()).post(() -> new LogMessageProvider(this, inAppView, action, 10).invoke());
    }

    private static boolean isBlank(String value) {
        // Whitespace-only text counts as blank: "  " and "" both return true.
        return value == null || value.trim().isEmpty();
    }

    /** The widget id in a tracking payload, null when the page sent none. */
    private static Object widgetId(String payloadJson) throws Exception {
        if (isBlank(payloadJson)) {
            return null;
        }
        // opt returns null when the key is absent, and otherwise the value as the JSON holds it,
        // number or string.
        return new JSONObject(payloadJson).opt("widgetId");
    }

    /**
     * Only top-level keys are copied; nested values stay JSONObject or JSONArray, which
     * trackEvent's location cast relies on. Blank input gives null, which every caller checks, and
     * malformed JSON throws.
     */
    private static Map<String, Object> toMap(String json) throws Exception {
        if (isBlank(json)) {
            return null;
        }
        JSONObject object = new JSONObject(json);
        Map<String, Object> map = new HashMap<>();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // Key order is not kept, because the entries go into a HashMap.
            map.put(key, object.get(key));
        }
        return map;
    }
}
