/*
 * Immutable set of six integer counters with three ways to build it: directly, from a presence
 * bitmask where absent fields fall back to 0, or from a defaults bitmask whose set bits force
 * fields to 0. Both masks give each field the same bit. equals and hashCode cover all six
 * counters, and the companion supplies FrequencyDataSerializer.
 */
package app.midavik;

import com.google.crypto.tink.shaded.protobuf.W_2;

import util.StringUtils;

/**
 * Frequency data for [allCampaigns], [sessionStart], [screenLoad], [customEvent], [allTags] and [anyTags].
 */
public final class CappingCounts {
    public static final CappingLimitCompanion Companion = new CappingLimitCompanion();
    public final int allCampaigns;
    public final int allTags;
    public final int anyTags;
    public final int customEvent;
    public final int screenLoad;
    public final int sessionStart;

    /**
     * Stores each argument as given with no range check, so negative counts are kept.
     */
    public CappingCounts(int allCampaigns, int sessionStart, int screenLoad, int customEvent, int allTags, int anyTags) {
        this.allCampaigns = allCampaigns;
        this.sessionStart = sessionStart;
        this.screenLoad = screenLoad;
        this.customEvent = customEvent;
        this.allTags = allTags;
        this.anyTags = anyTags;
    }

    // Fields missing from seenMask default to 0.
    public CappingCounts(int seenMask, int allCampaigns, int sessionStart, int screenLoad, int customEvent, int allTags, int anyTags, int marker) {
        // Bits are 1 allCampaigns, 2 sessionStart, 4 screenLoad, 8 customEvent, 16 allTags, 32
        // anyTags; no field is required, so seenMask 5 keeps allCampaigns and screenLoad and
        // zeroes the other four, and seenMask 0 yields all zeros.
        if ((seenMask & 1) == 0) {
            this.allCampaigns = 0;
        } else {
            this.allCampaigns = allCampaigns;
        }
        if ((seenMask & 2) == 0) {
            this.sessionStart = 0;
        } else {
            this.sessionStart = sessionStart;
        }
        if ((seenMask & 4) == 0) {
            this.screenLoad = 0;
        } else {
            this.screenLoad = screenLoad;
        }
        if ((seenMask & 8) == 0) {
            this.customEvent = 0;
        } else {
            this.customEvent = customEvent;
        }
        if ((seenMask & 16) == 0) {
            this.allTags = 0;
        } else {
            this.allTags = allTags;
        }
        if ((seenMask & 32) == 0) {
            this.anyTags = 0;
        } else {
            this.anyTags = anyTags;
        }
    }

    // Values whose bit is set in defaultsMask are replaced by 0.
    public CappingCounts(int allCampaigns, int sessionStart, int screenLoad, int customEvent, int allTags, int anyTags, int defaultsMask) {
        // Opposite sense to seenMask: a set bit discards the argument, so defaultsMask 2 zeroes
        // only sessionStart and defaultsMask 63 zeroes all six before delegating to the
        // six-argument constructor.
        this((defaultsMask & 1) != 0 ? 0 : allCampaigns, (defaultsMask & 2) != 0 ? 0 : sessionStart, (defaultsMask & 4) != 0 ? 0 : screenLoad, (defaultsMask & 8) != 0 ? 0 : customEvent, (defaultsMask & 16) != 0 ? 0 : allTags, (defaultsMask & 32) != 0 ? 0 : anyTags);
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof CappingCounts)) {
            return false;
        }
        CappingCounts cappingCounts = (CappingCounts) other;
        if (this.allCampaigns != cappingCounts.allCampaigns) {
            return false;
        }
        if (this.sessionStart != cappingCounts.sessionStart) {
            return false;
        }
        if (this.screenLoad != cappingCounts.screenLoad) {
            return false;
        }
        if (this.customEvent != cappingCounts.customEvent) {
            return false;
        }
        if (this.allTags != cappingCounts.allTags) {
            return false;
        }
        return this.anyTags == cappingCounts.anyTags;
    }

    public int hashCode() {
        // Nests from allCampaigns outward, each step folding in the next field's hash with a
        // factor of 31, and adds anyTags' hash last.
        return Integer.hashCode(this.anyTags) + W_2.a(Integer.hashCode(this.allTags), W_2.a(Integer.hashCode(this.customEvent), W_2.a(Integer.hashCode(this.screenLoad), W_2.a(Integer.hashCode(this.sessionStart), Integer.hashCode(this.allCampaigns) * 31, 31), 31), 31), 31);
    }

    public String toString() {
        // Prints under the label FrequencyData, e.g. FrequencyData(allCampaigns=1, sessionStart=0,
        // screenLoad=2, customEvent=0, allTags=0, anyTags=3).
        return StringUtils.appendIntAndClose(new StringBuilder("FrequencyData(allCampaigns=").append(this.allCampaigns).append(", sessionStart=").append(this.sessionStart).append(", screenLoad=").append(this.screenLoad).append(", customEvent=").append(this.customEvent).append(", allTags=").append(this.allTags).append(", anyTags="), this.anyTags, ')');
    }
}
