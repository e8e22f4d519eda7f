/*
 * Static helper that writes an error message to Android's log under a fixed tag.
 */
package com.minevel.logging;

import android.util.Log;

public final class ErrorLogger {
    private ErrorLogger() {}

    public static void log(String message) {
        Log.e("QG", message);
    }
}
