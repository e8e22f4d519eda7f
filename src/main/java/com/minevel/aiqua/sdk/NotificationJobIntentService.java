/*
 * Turns a push payload string into a system notification on a JobIntentService worker thread.
 * enqueueWork packs the JSON text into an intent extra under a fixed job id. onHandleWork parses
 * it, and showNotification picks the tap target, makes sure the channel exists on API 26+, and
 * posts under one fixed id, so each new push replaces the one shown before. cancelNotification
 * removes a notification by id.
 */
package com.minevel.aiqua.sdk;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.JobIntentService;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds and shows the notification of a push payload. A payload of type shareEmail or
 * sharePhoneNumber opens QuickReplyActivity; any other opens the app.
 */
public class NotificationJobIntentService extends JobIntentService {
    /**
     * Used as both the notification id and the PendingIntent request code, so with
     * FLAG_UPDATE_CURRENT a new push replaces the shown notification and its tap extras.
     */
    static final int NOTIFICATION_ID = 281739;
    /**
     * JobIntentService expects the same job id for every enqueue of a given service class.
     */
    private static final int JOB_ID = 281740;
    private static final String CHANNEL_ID = "qg_default";
    private static final String EXTRA_PAYLOAD = "payload";

    static void enqueueWork(Context context, String payload) {
        Intent work = new Intent().putExtra(EXTRA_PAYLOAD, payload);
        enqueueWork(context, NotificationJobIntentService.class, JOB_ID, work);
    }

    public static void cancelNotification(Context context, int notificationId) {
        NotificationManagerCompat.from(context).cancel(notificationId);
    }

    @Override
    protected void onHandleWork(Intent intent) {
        String raw = intent.getStringExtra(EXTRA_PAYLOAD);
        // Work without a payload extra is dropped without showing anything.
        if (raw == null) {
            return;
        }
        try {
            showNotification(new JSONObject(raw));
        } catch (JSONException e) {
            // Malformed JSON is only logged; no notification is shown.
            Logger.log(LogLevel.DEBUG, "NotificationJobIntentService", "Invalid payload: %s", e);
        }
    }

    private void showNotification(JSONObject payload) {
        String title = payload.optString("title");
        String message = payload.optString("message");
        String type = payload.optString("type");

        Intent contentIntent;
        // Example: type "shareEmail" gives an intent carrying the boolean extra shareEmail=true
        // and a qgPayload bundle with title, message and the optional hint and digit count.
        if ("shareEmail".equals(type) || "sharePhoneNumber".equals(type)) {
            Bundle bundle = new Bundle();
            bundle.putString("title", title);
            bundle.putString("message", message);
            if (payload.has("qgHint")) {
                bundle.putString("qgHint", payload.optString("qgHint"));
            }
            if (payload.has("qgNumDigits")) {
                // The key exists here, so 10 is used only when its value cannot be read as a
                // number.
                bundle.putInt("qgNumDigits", payload.optInt("qgNumDigits", 10));
            }
            contentIntent = new Intent(this, QuickReplyActivity.class)
                    .putExtra(type, true)
                    .putExtra("qgPayload", bundle)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            // This can be null when the app has no launcher activity; the notification then has no
            // tap action.
            contentIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Creating a channel that already exists does not reset it, so this can run for every
            // notification.
            manager.createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, "Notifications", NotificationManager.IMPORTANCE_DEFAULT));
        }

        // Falls back to a platform icon when the app declares none, because the small icon must be
        // a valid resource.
        int icon = getApplicationInfo().icon != 0 ? getApplicationInfo().icon : android.R.drawable.ic_dialog_info;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(icon)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true);
        if (contentIntent != null) {
            builder.setContentIntent(PendingIntent.getActivity(this, NOTIFICATION_ID, contentIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        try {
            // Posting can throw SecurityException when the app may not show notifications; the
            // push is then only logged.
            NotificationManagerCompat.from(this).notify(NOTIFICATION_ID, builder.build());
        } catch (SecurityException e) {
            // notifications not permitted
            Logger.log(LogLevel.DEBUG, "NotificationJobIntentService", "Cannot notify: %s", e);
        }
    }
}
