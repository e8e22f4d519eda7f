/*
 * Immutable capping settings built from decoded fields, where a bitmask records which fields were
 * present. Construction rejects a mask missing any of the three mandatory values and forces absent
 * optional flags to false. equals and hashCode cover all five fields, and the companion returns
 * FrequencyCappingSerializer, whose descriptor is named when validation fails.
 */
package app.midavik;

import com.google.crypto.tink.shaded.protobuf.W_2;

import kotlinx.serialization.internal.PluginExceptionsKt;
import util.StringUtils;

/**
 * Configuration for a single capping rule.
 */
public final class CapRule {
    public static final CappingConfigCompanion Companion = new CappingConfigCompanion();
    public final boolean ignoreFrequencyCappingCount;
    public final boolean ignoreGlobalDelay;
    public final boolean ignoreGlobalFrequencyCapping;
    public final long maxCount;
    public final long minimumDelay;

    /**
     * Bits 8 and 16 govern the two optional flags: with seenMask 15, ignoreGlobalFrequencyCapping
     * comes from its argument while ignoreFrequencyCappingCount is false whatever was passed.
     */
    public CapRule(int seenMask, boolean ignoreGlobalDelay, long maxCount, long minimumDelay, boolean ignoreGlobalFrequencyCapping, boolean ignoreFrequencyCappingCount) {
        // The first three fields are required, the other two default to false.
        if (7 != (seenMask & 7)) {
            // For seenMask 5, 5 & 7 = 5, so this throws; the following throw null ends the path so
            // Java accepts the final fields left unassigned on it.
            PluginExceptionsKt.throwMissingFieldException(seenMask, 7, FrequencyCappingSerializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.ignoreGlobalDelay = ignoreGlobalDelay;
        this.maxCount = maxCount;
        this.minimumDelay = minimumDelay;
        if ((seenMask & 8) == 0) {
            this.ignoreGlobalFrequencyCapping = false;
        } else {
            this.ignoreGlobalFrequencyCapping = ignoreGlobalFrequencyCapping;
        }
        if ((seenMask & 16) == 0) {
            this.ignoreFrequencyCappingCount = false;
        } else {
            this.ignoreFrequencyCappingCount = ignoreFrequencyCappingCount;
        }
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof CapRule)) {
            return false;
        }
        CapRule capRule = (CapRule) other;
        if (this.ignoreGlobalDelay != capRule.ignoreGlobalDelay) {
            return false;
        }
        if (this.maxCount != capRule.maxCount) {
            return false;
        }
        if (this.minimumDelay != capRule.minimumDelay) {
            return false;
        }
        if (this.ignoreGlobalFrequencyCapping != capRule.ignoreGlobalFrequencyCapping) {
            return false;
        }
        return this.ignoreFrequencyCappingCount == capRule.ignoreFrequencyCappingCount;
    }

    public int hashCode() {
        // Seeds with ignoreGlobalDelay's hash times 31, then folds in maxCount, minimumDelay and
        // ignoreGlobalFrequencyCapping through the helper calls, adding
        // ignoreFrequencyCappingCount's hash last.
        int hashCode = Boolean.hashCode(this.ignoreGlobalDelay) * 31;
        int maxCountHash = W_2.f(this.maxCount, hashCode, 31);
        int combined = W_2.e(W_2.f(this.minimumDelay, maxCountHash, 31), 31, this.ignoreGlobalFrequencyCapping);
        return Boolean.hashCode(this.ignoreFrequencyCappingCount) + combined;
    }

    public String toString() {
        // Produces text such as FrequencyCapping(ignoreGlobalDelay=false, maxCount=3,
        // minimumDelay=60, ignoreGlobalFrequencyCapping=false, ignoreFrequencyCappingCount=true).
        return StringUtils.appendBooleanAndClose(new StringBuilder("FrequencyCapping(ignoreGlobalDelay=").append(this.ignoreGlobalDelay).append(", maxCount=").append(this.maxCount).append(", minimumDelay=").append(this.minimumDelay).append(", ignoreGlobalFrequencyCapping=").append(this.ignoreGlobalFrequencyCapping).append(", ignoreFrequencyCappingCount="), this.ignoreFrequencyCappingCount, ')');
    }
}
