package app.pushbase.log;

import action.NotificationAction;
import android.content.Context;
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

    /**
     * Sends the data tracked so far: a data sync is queued on every initialised instance.
     */
    public void flush(Context context) {
        for (SdkInstance sdkInstance : InstanceRegistry.getAllInstances().values()) {
            ReportsManager.INSTANCE.syncData(context, sdkInstance, SyncTrigger.EVENT_TRIGGERED_DATA_FLUSH);
        }
    }

    /**
     * Reads an inbox message sent by the host: accountMeta.appId and the message under data, keyed
     * by the names of CampaignMessage's fields. A missing required key throws JSONException.
     */
    public static Pair<AccountMeta, CampaignMessage> parseMessage(JSONObject messageJson) throws JSONException {
        AccountMeta accountMeta = new AccountMeta(messageJson.getJSONObject("accountMeta").getString("appId"));
        JSONObject data = messageJson.getJSONObject("data");
        JSONObject content = data.getJSONObject("content");
        NotificationText text = new NotificationText(
                content.getString("title"), content.getString("message"), content.optString("summary", ""));
        List<NotificationAction> actions = new ArrayList<>();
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
                        kvPairs.put(key, kvJson.getString(key));
                    }
                }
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
            image = new NotificationImage(ImageType.valueOf(imageJson.optString("type", "IMAGE")),
                    imageJson.getString("url"), accessibility);
        }
        // sentEpochTime is in milliseconds; -1 or a missing key gives null.
        long sentEpochTime = data.optLong("sentEpochTime", -1L);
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
                JSONObject imageJson = new JSONObject().put("type", image.getType().name()).put("url", image.getUrl());
                if (image.getAccessibility() != null) {
                    imageJson.put("accessibility", new JSONObject().put("text", image.getAccessibility().getText()));
                }
                json.put("image", imageJson);
            }
            if (message.getGroupKey() != null) json.put("groupKey", message.getGroupKey());
            if (message.getCollapseKey() != null) json.put("collapseKey", message.getCollapseKey());
            if (message.getSentEpochTime() != null) json.put("sentEpochTime", message.getSentEpochTime().getTime());
            messages.put(json);
        }
        return new JSONObject()
                .put("accountMeta", new JSONObject().put("appId", inboxData.getAccountMeta().getAppId()))
                .put("data", new JSONObject().put("messages", messages));
    }
}
