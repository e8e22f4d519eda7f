/*
 * A single per-process manager that fetches this device's campaigns on SdkManager's executor. It
 * stores the raw answer under qgCampaigns and the fetch time under qgLastFetch. Unless forced,
 * startFetch skips calls made within fifteen minutes of the last stored fetch.
 */
package com.minevel.aiqua.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Fetches the in-app and notification campaigns for this device and keeps the latest answer.
 */
public final class CampaignManager {
    // 15 minutes
    private static final long MIN_FETCH_INTERVAL = 15 * 60 * 1000L;

    private static volatile CampaignManager instance;

    private final SdkManager sdkManager;

    private CampaignManager(Context context) {
        this.sdkManager = SdkManager.getInstance(context);
    }

    public static CampaignManager getInstance(Context context) {
        // The second check under the lock, together with the volatile field, lets concurrent first
        // calls build only one manager, which holds the application context.
        if (instance == null) {
            synchronized (CampaignManager.class) {
                if (instance == null) {
                    instance = new CampaignManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Without force, a fetch within MIN_FETCH_INTERVAL of the last one is skipped. Throws
     * MalformedURLException when the server URL is missing or invalid.
     */
    public void startFetch(boolean force) throws MalformedURLException {
        // The URL is built before the interval check, so a bad URL throws even when the fetch
        // would be skipped.
        final URL url = sdkManager.url("/v1/campaigns?deviceId=" + sdkManager.getDeviceId());
        final SharedPreferences prefs = sdkManager.getPreferences();
        final long now = System.currentTimeMillis();
        // Example: after a fetch stored at 0, calls are skipped until 900000 ms.
        if (!force && now - prefs.getLong("qgLastFetch", 0L) < MIN_FETCH_INTERVAL) {
            return;
        }
        sdkManager.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String campaigns = sdkManager.request(url, "GET", null);
                    // now is the time of the call. qgLastFetch is written only after a successful
                    // answer, so a failure doesn't delay the next attempt, and calls made while a
                    // fetch runs also fetch.
                    prefs.edit().putString("qgCampaigns", campaigns).putLong("qgLastFetch", now).apply();
                    Logger.log(LogLevel.DEBUG, "CampaignManager", "campaigns fetched");
                } catch (IOException e) {
                    Logger.log(LogLevel.DEBUG, "CampaignManager", "Fetching campaigns failed: %s", e);
                }
            }
        });
    }
}
