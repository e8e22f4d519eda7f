/*
 * Maps sample timestamps onto an output timeline by adding one offset, fixed by the first sample
 * seen, after unwrapping 33-bit wrapped values. The instance monitor guards all state.
 * setFirstSampleTimestamp resets it. adjustTimestamp computes the offset on first use and wakes
 * threads blocked in waitForTimestampOffset. The two Pts methods choose a wrap count relative to
 * the last sample before calling adjustTimestamp. -9223372036854775807 marks unset values and
 * passes through unchanged.
 */
package playback;

import utils.FileUtils;

import java.math.RoundingMode;

public final class TimestampAdjuster {
    public long firstSampleTimestampUs;
    public long timestampOffsetUs;
    public long lastSampleTimestamp;
    /**
     * Per-thread first-sample value. waitForTimestampOffset stores it when the caller may
     * initialise, and adjustTimestamp reads it when the first sample is deferred.
     */
    public final ThreadLocal threadLocalTimestamp = new ThreadLocal();

    public TimestampAdjuster(long firstSampleTimestampUs) {
        setFirstSampleTimestamp(firstSampleTimestampUs);
    }

    public final synchronized long adjustTimestamp(long timestamp) {
        if (timestamp == -9223372036854775807L) {
            return -9223372036854775807L;
        }
        if (!isTimestampOffsetSet()) {
            long firstSample = this.firstSampleTimestampUs;
            // 9223372036854775806 defers the first sample to the value this thread stored; if the
            // thread stored none, getClass throws NullPointerException.
            if (firstSample == 9223372036854775806L) {
                Long l = (Long) this.threadLocalTimestamp.get();
                l.getClass();
                firstSample = l.longValue();
            }
            // With firstSample 0 and a first timestamp of 5000, the offset becomes -5000, so 5000
            // maps to 0 and a later 6000 maps to 1000.
            this.timestampOffsetUs = firstSample - timestamp;
            notifyAll();
        }
        // The unadjusted input is stored, and both Pts methods use it as their reference.
        this.lastSampleTimestamp = timestamp;
        return timestamp + this.timestampOffsetUs;
    }

    public final synchronized long adjustPtsNearest(long untrusted) {
        if (untrusted == -9223372036854775807L) {
            return -9223372036854775807L;
        }
        long lastTimestamp = this.lastSampleTimestamp;
        if (lastTimestamp != -9223372036854775807L) {
            String str = ImageConstants.DEVICE_LABEL;
            long lastPts = ImageConstants.scaleValue(lastTimestamp, 90000L, 1000000L, RoundingMode.DOWN);
            // Adding 2^32 rounds to the nearest wrap. A lastPts of 8589934000 with input 100 gives
            // wraps 1, with candidates 100 and 8589934692; the second is 692 away, so it is kept.
            long wraps = (4294967296L + lastPts) / 8589934592L;
            long below = (wraps - 1L) * 8589934592L + untrusted;
            untrusted = wraps * 8589934592L + untrusted;
            // Pick the candidate closest to the last timestamp across the 33-bit wraparound.
            if (Math.abs(below - lastPts) < Math.abs(untrusted - lastPts)) {
                untrusted = below;
            }
        }
        String str2 = ImageConstants.DEVICE_LABEL;
        return adjustTimestamp(ImageConstants.scaleValue(untrusted, 1000000L, 90000L, RoundingMode.DOWN));
    }

    public final synchronized long adjustPtsAfter(long scaledPositionUsOfCurrentWindow) {
        if (scaledPositionUsOfCurrentWindow == -9223372036854775807L) {
            return -9223372036854775807L;
        }
        long lastTimestamp = this.lastSampleTimestamp;
        if (lastTimestamp != -9223372036854775807L) {
            String str = ImageConstants.DEVICE_LABEL;
            long lastPts = ImageConstants.scaleValue(lastTimestamp, 90000L, 1000000L, RoundingMode.DOWN);
            // A lastPts of 1000 with input 500 gives wraps 0. sameWrap 500 is below 1000, so
            // 8589935092 is used.
            long wraps = lastPts / 8589934592L;
            long sameWrap = 8589934592L * wraps + scaledPositionUsOfCurrentWindow;
            long nextWrap = (wraps + 1) * 8589934592L + scaledPositionUsOfCurrentWindow;
            // Use the first candidate not earlier than the last timestamp.
            if (sameWrap >= lastPts) {
                nextWrap = sameWrap;
            }
            scaledPositionUsOfCurrentWindow = nextWrap;
        }
        String str2 = ImageConstants.DEVICE_LABEL;
        return adjustTimestamp(ImageConstants.scaleValue(scaledPositionUsOfCurrentWindow, 1000000L, 90000L, RoundingMode.DOWN));
    }

    public final synchronized long getFirstSampleTimestamp() {
        long value;
        value = this.firstSampleTimestampUs;
        // Both Long.MAX_VALUE and the deferred marker are reported as unset.
        if (value == Long.MAX_VALUE || value == 9223372036854775806L) {
            value = -9223372036854775807L;
        }
        return value;
    }

    public final synchronized boolean isTimestampOffsetSet() {
        return this.timestampOffsetUs != -9223372036854775807L;
    }

    public final synchronized void setFirstSampleTimestamp(long value) {
        this.firstSampleTimestampUs = value;
        long offset = -9223372036854775807L;
        // Long.MAX_VALUE fixes the offset at 0, so timestamps pass through unchanged. Any other
        // value leaves the offset unset until the next adjustTimestamp.
        if (value == Long.MAX_VALUE) {
            offset = 0;
        }
        this.timestampOffsetUs = offset;
        this.lastSampleTimestamp = -9223372036854775807L;
    }

    public final synchronized void waitForTimestampOffset(long timestamp, boolean canInitialize) throws InterruptedException {
        // Valid only when the first sample is deferred; checkState fails otherwise.
        FileUtils.checkState(this.firstSampleTimestampUs == 9223372036854775806L);
        if (isTimestampOffsetSet()) {
            return;
        }
        if (canInitialize) {
            this.threadLocalTimestamp.set(Long.valueOf(timestamp));
        } else {
            while (!isTimestampOffsetSet()) {
                // wait releases the monitor so another thread's adjustTimestamp can set the offset
                // and call notifyAll; the loop checks again after every wakeup.
                wait();
            }
        }
    }
}
