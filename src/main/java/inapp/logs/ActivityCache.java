package inapp.logs;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.inapp.campaign.CampaignMeta;

/**
 * The last nudge shown on each activity, by activity name; an entry goes with its activity's data.
 */
public final class ActivityCache {
    public static final Map<String, CampaignMeta> activityEntries = new ConcurrentHashMap<>();

    private ActivityCache() {
    }
}
