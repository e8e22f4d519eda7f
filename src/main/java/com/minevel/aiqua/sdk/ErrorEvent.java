/*
 * Captures an SDK error as an immutable snapshot of the app's package name, the error message, its
 * stack trace and the moment it was created. toJson turns it into the body that
 * SdkManager.reportError posts after adding the device id.
 */
package com.minevel.aiqua.sdk;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An error of the SDK, as reported to the server.
 */
public final class ErrorEvent {
    private final String packageName;
    private final String message;
    private final String stackTrace;
    private final long time;

    private ErrorEvent(String packageName, String message, String stackTrace, long time) {
        this.packageName = packageName;
        this.message = message;
        this.stackTrace = stackTrace;
        this.time = time;
    }

    public static ErrorEvent create(Context context, Throwable throwable) {
        // String.valueOf turns a null throwable message into the text "null", so message is never
        // null. time is wall-clock milliseconds at creation, not at sending.
        return new ErrorEvent(context.getPackageName(), String.valueOf(throwable.getMessage()),
                Log.getStackTraceString(throwable), System.currentTimeMillis());
    }

    String getMessage() {
        return message;
    }

    JSONObject toJson() throws JSONException {
        return new JSONObject()
                .put("package", packageName)
                .put("message", message)
                .put("stacktrace", stackTrace)
                .put("time", time);
    }
}
