/*
 * Value object for debugger logging: a log level, an enabled flag and an expiry time. equals,
 * hashCode and toString each cover all three fields. One constructor takes a bitmask of decoded
 * fields in the kotlinx.serialization style and rejects an incomplete set. The other builds an
 * instance directly with no check. The companion exposes DebuggerLogConfigSerializer for encoding
 * and decoding.
 */
package app.debugger;

import kotlinx.serialization.internal.PluginExceptionsKt;

public final class DebuggerLogConfig {
    public static final DebuggerLogConfigCompanion Companion = new DebuggerLogConfigCompanion();
    public final long expiryTime;
    public final boolean isLoggingEnabled;
    public final int logLevel;

    /**
     * seenMask has one bit per field in its low three bits, so only a mask with all of 7 set
     * passes.
     */
    public DebuggerLogConfig(int seenMask, int logLevel, long expiryTime, boolean isLoggingEnabled) {
        // All three fields are required.
        if (7 != (seenMask & 7)) {
            PluginExceptionsKt.throwMissingFieldException(seenMask, 7, DebuggerLogConfigSerializer.INSTANCE.getDescriptor());
            // Never reached, since throwMissingFieldException always throws.
            throw null;
        }
        this.logLevel = logLevel;
        this.isLoggingEnabled = isLoggingEnabled;
        this.expiryTime = expiryTime;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DebuggerLogConfig)) {
            return false;
        }
        DebuggerLogConfig debuggerLogConfig = (DebuggerLogConfig) obj;
        if (this.logLevel != debuggerLogConfig.logLevel) {
            return false;
        }
        if (this.isLoggingEnabled != debuggerLogConfig.isLoggingEnabled) {
            return false;
        }
        return this.expiryTime == debuggerLogConfig.expiryTime;
    }

    @Override
    public final int hashCode() {
        // Yields 31·(31·logLevel + flag hash) + expiry hash; for logLevel 2, enabled, expiry 0:
        // (62 + 1231)·31 = 40,083.
        return Long.hashCode(this.expiryTime) + ((Boolean.hashCode(this.isLoggingEnabled) + (Integer.hashCode(this.logLevel) * 31)) * 31);
    }

    @Override
    public final String toString() {
        return new StringBuilder("DebuggerLogConfig(logLevel=").append(this.logLevel).append(", isLoggingEnabled=").append(this.isLoggingEnabled).append(", expiryTime=").append(this.expiryTime).append(')').toString();
    }

    /**
     * Direct constructor with no field-presence check.
     */
    public DebuggerLogConfig(int logLevel, long expiryTime, boolean isLoggingEnabled) {
        this.logLevel = logLevel;
        this.isLoggingEnabled = isLoggingEnabled;
        this.expiryTime = expiryTime;
    }
}
