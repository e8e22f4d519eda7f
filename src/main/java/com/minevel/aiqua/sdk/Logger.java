package com.minevel.aiqua.sdk;

import android.util.Log;

import java.util.IllegalFormatException;
import java.util.Locale;

public final class Logger {
    public static final Logger INSTANCE = new Logger();

    private static final String TAG = "QG";

    private Logger() {}

    /**
     * The message is a format string; it is written as given when the arguments don't fit it.
     */
    public static void log(LogLevel level, String tag, String format, Object... args) {
        String message = format;
        if (args != null && args.length > 0) {
            try {
                message = String.format(Locale.US, format, args);
            } catch (IllegalFormatException e) {
                // keep the raw format
            }
        }
        Log.println(level.priority, tag, message);
    }

    public void debug(String format, Object... args) {
        log(LogLevel.DEBUG, TAG, format, args);
    }
}
