package util;

import analytics.TrafficSource;

/**
 * Checks on a session's traffic source.
 */
public final class LazyUtils {

    private LazyUtils() {
    }

    /**
     * A missing source, or one with no field and no extra set, is empty.
     */
    public static boolean isEmpty(TrafficSource source) {
        if (source == null) {
            return true;
        }
        return isBlank(source.getSource()) && isBlank(source.getMedium()) && isBlank(source.getCampaignName())
                && isBlank(source.getCampaignId()) && isBlank(source.getSourceUrl()) && isBlank(source.getContent())
                && isBlank(source.getTerm()) && source.getExtras().isEmpty();
    }

    private static boolean isBlank(String value) {
        return value == null || value.trim().isEmpty();
    }
}
