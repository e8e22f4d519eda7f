/*
 * Holds the SDK's process-wide settings and networking: the server base URL read once from
 * application meta-data, a private preferences file, a per-install device id, and one background
 * thread that runs every network task in submission order. Callers build a URL with url(), which
 * fails fast when no server is set, then submit a Runnable that calls request(). reportError shows
 * the whole sequence.
 */
package com.minevel.aiqua.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK's settings and its one line to the server. The server's base URL comes from the
 * application meta-data com.minevel.aiqua.sdk.SERVER_URL.
 */
public final class SdkManager {
    static final String SERVER_URL = "com.minevel.aiqua.sdk.SERVER_URL";
    static final String PREFS = "qgPrefs";

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile SdkManager instance;

    private final Context context;
    private final String serverUrl;
    /**
     * With a single thread, network tasks run one at a time in the order they were submitted.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private SdkManager(Context context) {
        this.context = context;
        // Read once at construction, so a null here makes every later url() call throw.
        this.serverUrl = readServerUrl(context);
    }

    public static SdkManager getInstance(Context context) {
        if (instance == null) {
            synchronized (SdkManager.class) {
                if (instance == null) {
                    instance = new SdkManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private static String readServerUrl(Context context) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // Bundle.getString gives null when the key is missing or holds a non-string value.
            return metaData == null ? null : metaData.getString(SERVER_URL);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    SharedPreferences getPreferences() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * One id per install, made on first use.
     */
    synchronized String getDeviceId() {
        // synchronized so two first calls cannot each make and store a different id. apply updates
        // memory at once, so later reads see the stored id.
        SharedPreferences prefs = getPreferences();
        String deviceId = prefs.getString("qgDeviceId", null);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
            prefs.edit().putString("qgDeviceId", deviceId).apply();
        }
        return deviceId;
    }

    /**
     * Throws MalformedURLException when no valid server URL is set.
     */
    URL url(String path) throws MalformedURLException {
        if (serverUrl == null || serverUrl.isEmpty()) {
            throw new MalformedURLException("No server url set");
        }
        String base = serverUrl.endsWith("/") ? serverUrl.substring(0, serverUrl.length() - 1) : serverUrl;
        // A base without a known protocol makes the URL constructor throw MalformedURLException as
        // well.
        return new URL(base + path);
    }

    void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    /**
     * Sends the body (or none for a GET) and gives back the response text. Throws for a status
     * outside 2xx.
     */
    String request(URL url, String method, JSONObject body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            connection.setRequestMethod(method);
            // Each request waits at most 10 seconds to connect and 10 seconds per read.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // With a null body, nothing is written and the request is sent with the given method
            // only.
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                OutputStream out = connection.getOutputStream();
                try {
                    out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                } finally {
                    out.close();
                }
            }
            int code = connection.getResponseCode();
            // Example: 200 or 204 passes, while 404 or 500 throws an IOException naming the code
            // and the URL.
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            InputStream in = connection.getInputStream();
            try {
                // The whole response is held in memory and decoded as UTF-8, whatever charset the
                // server declares.
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    bytes.write(buffer, 0, read);
                }
                return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
            } finally {
                in.close();
            }
        } finally {
            // Runs on every path, including thrown errors, so the connection is always released.
            connection.disconnect();
        }
    }

    public void reportError(final ErrorEvent event) {
        // The error is logged locally even when no server is set.
        Logger.log(LogLevel.ERROR, "SdkManager", "SDK error: %s", event.getMessage());
        final URL url;
        try {
            url = url("/v1/errors");
        } catch (MalformedURLException e) {
            // no server to report to
            return;
        }
        execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The device id is read on the executor thread, so a first-use id is made and
                    // stored there.
                    request(url, "POST", event.toJson().put("deviceId", getDeviceId()));
                } catch (IOException | JSONException e) {
                    // A failed report is only logged, not retried.
                    Logger.log(LogLevel.DEBUG, "SdkManager", "Reporting error failed: %s", e);
                }
            }
        });
    }
}
