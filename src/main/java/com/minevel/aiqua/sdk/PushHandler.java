/*
 * Filters incoming FCM messages for the SDK's own payloads and passes them to
 * NotificationJobIntentService. It also stores user attributes on the device before posting each
 * one to the server. One process-wide instance holds the application context and the SdkManager
 * singleton, whose preferences, device id, URL builder and single-thread executor both operations
 * use.
 */
package com.minevel.aiqua.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.messaging.RemoteMessage;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Takes the SDK's own push messages and keeps the user's attributes. A message is the SDK's when
 * its data holds a "message" JSON object with "source": "QG".
 */
public final class PushHandler {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile PushHandler instance;

    private final Context context;
    private final SdkManager sdkManager;

    private PushHandler(Context context) {
        this.context = context;
        this.sdkManager = SdkManager.getInstance(context);
    }

    public static PushHandler getInstance(Context context) {
        if (instance == null) {
            synchronized (PushHandler.class) {
                if (instance == null) {
                    // The application context keeps the singleton from holding on to an Activity.
                    instance = new PushHandler(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * False for a message that is not the SDK's; the notification is built off the caller's thread.
     */
    public boolean handleMessage(RemoteMessage remoteMessage) {
        String message = remoteMessage.getData().get("message");
        if (message == null) {
            return false;
        }
        JSONObject payload;
        try {
            payload = new JSONObject(message);
        } catch (JSONException e) {
            return false;
        }
        // A missing "source" reads as an empty string, so such messages are rejected.
        if (!"QG".equals(payload.optString("source"))) {
            return false;
        }
        // The parsed object is serialised again, so the service receives normalised JSON.
        NotificationJobIntentService.enqueueWork(context, payload.toString());
        return true;
    }

    /**
     * Kept on the device and sent to the server, when one is set.
     */
    public void setUserAttribute(final String key, final Object value) {
        final JSONObject attributes;
        try {
            SharedPreferences prefs = sdkManager.getPreferences();
            // The read-modify-write holds this instance's lock, so concurrent calls don't
            // overwrite each other's keys. apply updates the in-memory preferences at once and
            // writes to disk later.
            synchronized (this) {
                attributes = new JSONObject(prefs.getString("qgUserAttributes", "{}"));
                // A null value removes the key. A value JSON cannot hold throws, and then the
                // attribute is neither stored nor sent.
                attributes.put(key, value);
                prefs.edit().putString("qgUserAttributes", attributes.toString()).apply();
            }
        } catch (JSONException e) {
            Logger.log(LogLevel.DEBUG, "PushHandler", "Invalid user attribute %s: %s", key, e);
            return;
        }
        final URL url;
        try {
            // With no usable server URL, the attribute stays stored locally and nothing is sent.
            url = sdkManager.url("/v1/users/" + sdkManager.getDeviceId() + "/attributes");
        } catch (MalformedURLException e) {
            Logger.log(LogLevel.DEBUG, "PushHandler", "User attribute %s kept on the device only", key);
            return;
        }
        sdkManager.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Only the changed key is sent, not the whole stored set. A failed send is
                    // logged and not retried.
                    sdkManager.request(url, "POST", new JSONObject().put(key, value));
                } catch (IOException | JSONException e) {
                    Logger.log(LogLevel.DEBUG, "PushHandler", "Sending user attribute %s failed: %s", key, e);
                }
            }
        });
    }
}
