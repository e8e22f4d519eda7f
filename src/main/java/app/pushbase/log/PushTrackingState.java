/*
 * Helps the app with notifications and its inbox. The instance methods create the app's channel,
 * open its notification settings, ask for the notification permission and queue a data sync on
 * each registered SDK instance, each logging first through Logger2 with a PushHelperLogSupplier of
 * a given kind. The two static methods convert between inbox JSON and CampaignMessage:
 * inboxDataToJson writes each message with the same keys, enum names and millisecond times that
 * parseMessage reads, so the output of one can be fed to the other. No state is kept apart from
 * the static instance field, which this class never assigns itself.
 */
package app.pushbase.log;

import action.NotificationAction;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import app.model.AccountMeta;
import app.sdk.core.InstanceRegistry;
import cards.internal.model.accessibility.AccessibilityData;
import core.model.SdkInstance;
import core.reporting.ReportsManager;
import core.reporting.SyncTrigger;
import inbox.data.InboxData;
import inbox.model.CampaignMessage;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import kotlin.Pair;
import logging.Logger2;
import message.NotificationImage;
import message.NotificationText;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import types.ActionType;
import types.ImageType;
import types.LandingType;

/**
 * The push helper. Its log texts come from PushHelperLogSupplier.
 */
public final class PushTrackingState {

    /** The shared helper, created on first use by its callers. */
    public static PushTrackingState instance;

    /** The request code of the notification permission, as the in-app's request-permission button asks it. */
    public static final int PERMISSION_REQUEST_CODE = 123;

    /** The app's notification channel. */
    public static final String CHANNEL_ID = "general";
    /**
     * The name the user sees for the channel that setUpNotificationChannels creates under
     * CHANNEL_ID.
     */
    public static final String CHANNEL_NAME = "General";

    /** Creates the app's notification channel (nothing below Android 8). */
    public void setUpNotificationChannels(Context context) {
        Logger2.log(Logger2.lazyInstance.getValue(), 0, null, null, new PushHelperLogSupplier(this, 0), 7);
        // Creating a channel whose id already exists does not reset the importance the user chose,
        // so this can run on every start.
        NotificationManagerCompat.from(context).createNotificationChannel(
                new NotificationChannelCompat.Builder(CHANNEL_ID, NotificationManagerCompat.IMPORTANCE_DEFAULT).setName(CHANNEL_NAME).build());
    }

    /** Opens the app's notification settings, as the in-app's settings action does. */
    public void navigateToSettings(Activity activity) {
        Logger2.log(Logger2.lazyInstance.getValue(), 0, null, null, new PushHelperLogSupplier(this, 11), 7);
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        // Without the package extra the settings screen does not know which app's notification
        // page to open.
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        activity.startActivity(intent);
    }

    /**
     * Asks the user for the notification permission, its answer coming to the activity's results with
     * PERMISSION_REQUEST_CODE; true when it is granted already. Below Android 13 nothing is asked.
     */
    public boolean requestNotificationPermission(Activity activity) {
        // Below Android 13 notifications need no runtime permission, so the answer is whether the
        // user has turned them off in settings; for example, on Android 12 with notifications off
        // this returns false and shows no dialog.
        if (Build.VERSION.SDK_INT < 33) {
            Logger2.log(Logger2.lazyInstance.getValue(), 0, null, null, new PushHelperLogSupplier(this, 14), 7);
            return NotificationManagerCompat.from(activity).areNotificationsEnabled();
        }
        Logger2.log(Logger2.lazyInstance.getValue(), 0, null, null, new PushHelperLogSupplier(this, 12), 7);
        // Already granted means no dialog is shown and nothing arrives in the activity's results.
        if (ContextCompat.checkSelfPermission(activity, "android.permission.POST_NOTIFICATIONS") == PackageManager.PERMISSION_GRANTED) {
            Logger2.log(Logger2.lazyInstance.getValue(), 0, null, null, new PushHelperLogSupplier(this, 13), 7);
            return true;
        }
        // The dialog is asynchronous, so false here only means "not granted yet"; the real answer
        // comes later with request code 123.
        ActivityCompat.requestPermissions(activity, new String[]{"android.permission.POST_NOTIFICATIONS"}, PERMISSION_REQUEST_CODE);
        return false;
    }

    /**
     * Sends the data tracked so far: a data sync is queued on every initialised instance.
     */
    public void flush(Context context) {
        // With no registered instances nothing is sent; each instance gets its own sync with the
        // flush trigger.
        for (SdkInstance sdkInstance : InstanceRegistry.getAllInstances().values()) {
            ReportsManager.INSTANCE.syncData(context, sdkInstance, SyncTrigger.EVENT_TRIGGERED_DATA_FLUSH);
        }
    }

    /**
     * Reads an inbox message sent by the host: accountMeta.appId and the message under data, keyed
     * by the names of CampaignMessage's fields. A missing required key throws JSONException.
     */
    public static Pair<AccountMeta, CampaignMessage> parseMessage(JSONObject messageJson) throws JSONException {
        // getString and getJSONObject throw JSONException when the key is missing, so a message
        // without accountMeta.appId is rejected before anything else is read.
        AccountMeta accountMeta = new AccountMeta(messageJson.getJSONObject("accountMeta").getString("appId"));
        JSONObject data = messageJson.getJSONObject("data");
        JSONObject content = data.getJSONObject("content");
        NotificationText text = new NotificationText(
                content.getString("title"), content.getString("message"), content.optString("summary", ""));
        List<NotificationAction> actions = new ArrayList<>();
        // actionList is optional, and a message without it gets an empty action list.
        JSONArray actionArray = data.optJSONArray("actionList");
        if (actionArray != null) {
            for (int i = 0; i < actionArray.length(); i++) {
                JSONObject action = actionArray.getJSONObject(i);
                Map<String, String> kvPairs = new HashMap<>();
                JSONObject kvJson = action.optJSONObject("kvPairs");
                if (kvJson != null) {
                    Iterator<String> keys = kvJson.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        // getString turns non-string values into text, so a kvPairs value of 5 is
                        // stored as "5".
                        kvPairs.put(key, kvJson.getString(key));
                    }
                }
                // valueOf throws IllegalArgumentException, not JSONException, for an enum name it
                // does not know.
                actions.add(new NotificationAction(ActionType.valueOf(action.getString("actionType")),
                        LandingType.valueOf(action.getString("landingType")), action.getString("value"), kvPairs));
            }
        }
        NotificationImage image = null;
        JSONObject imageJson = data.optJSONObject("image");
        if (imageJson != null) {
            JSONObject accessibilityJson = imageJson.optJSONObject("accessibility");
            AccessibilityData accessibility = accessibilityJson == null ? null
                    : new AccessibilityData(accessibilityJson.has("text") ? accessibilityJson.getString("text") : null);
            // A missing image type defaults to IMAGE, but the url is required.
            image = new NotificationImage(ImageType.valueOf(imageJson.optString("type", "IMAGE")),
                    imageJson.getString("url"), accessibility);
        }
        // sentEpochTime is in milliseconds; -1 or a missing key gives null.
        long sentEpochTime = data.optLong("sentEpochTime", -1L);
        // Missing optional fields fall back to these values: id -1, isActive false, and empty
        // strings for category and the two times.
        CampaignMessage message = new CampaignMessage(
                data.optLong("id", -1L),
                data.getString("campaignId"),
                text,
                actions,
                data.optBoolean("isActive", false),
                data.optString("category", ""),
                data.optString("receivedTime", ""),
                data.optString("expiryTime", ""),
                image,
                data.optJSONObject("payload") != null ? data.getJSONObject("payload") : new JSONObject(),
                data.has("groupKey") ? data.getString("groupKey") : null,
                data.has("collapseKey") ? data.getString("collapseKey") : null,
                sentEpochTime != -1L ? new Date(sentEpochTime) : null);
        return new Pair<>(accountMeta, message);
    }

    /**
     * The inbox messages for the host: accountMeta.appId and data.messages, each message keyed as
     * parseMessage reads it, so a listed message can be sent back to be clicked or deleted.
     */
    public static JSONObject inboxDataToJson(InboxData inboxData) throws JSONException {
        // Messages keep the order in which inboxData returns them.
        JSONArray messages = new JSONArray();
        for (CampaignMessage message : inboxData.getMessages()) {
            JSONObject content = new JSONObject()
                    .put("title", message.getContent().getTitle())
                    .put("message", message.getContent().getMessage())
                    .put("summary", message.getContent().getSummary());
            JSONArray actions = new JSONArray();
            for (NotificationAction action : message.getActionList()) {
                actions.put(new JSONObject()
                        .put("actionType", action.getActionType().name())
                        .put("landingType", action.getLandingType().name())
                        .put("value", action.getValue())
                        .put("kvPairs", new JSONObject(action.getKvPairs())));
            }
            JSONObject json = new JSONObject()
                    .put("id", message.getId())
                    .put("campaignId", message.getCampaignId())
                    .put("content", content)
                    .put("actionList", actions)
                    .put("isActive", message.isActive())
                    .put("category", message.getCategory())
                    .put("receivedTime", message.getReceivedTime())
                    .put("expiryTime", message.getExpiryTime())
                    .put("payload", message.getPayload());
            NotificationImage image = message.getImage();
            if (image != null) {
                // The image type is written by name, so parseMessage maps it back through
                // ImageType.valueOf.
                JSONObject imageJson = new JSONObject().put("type", image.getType().name()).put("url", image.getUrl());
                if (image.getAccessibility() != null) {
                    imageJson.put("accessibility", new JSONObject().put("text", image.getAccessibility().getText()));
                }
                json.put("image", imageJson);
            }
            // These keys are written only when set, so parseMessage's has() checks give null back
            // for the missing ones.
            if (message.getGroupKey() != null) json.put("groupKey", message.getGroupKey());
            if (message.getCollapseKey() != null) json.put("collapseKey", message.getCollapseKey());
            // getTime gives milliseconds, the unit parseMessage turns back into a Date; for
            // example, 1000 is written and read back as the same instant.
            if (message.getSentEpochTime() != null) json.put("sentEpochTime", message.getSentEpochTime().getTime());
            messages.put(json);
        }
        return new JSONObject()
                .put("accountMeta", new JSONObject().put("appId", inboxData.getAccountMeta().getAppId()))
                .put("data", new JSONObject().put("messages", messages));
    }
}
