/*
 * Maps the SDK's log levels to android.util.Log priorities for Logger.
 */
package com.minevel.aiqua.sdk;

import android.util.Log;

public enum LogLevel {
    ERROR(Log.ERROR),
    DEBUG(Log.DEBUG);

    final int priority;

    LogLevel(int priority) {
        this.priority = priority;
    }
}
