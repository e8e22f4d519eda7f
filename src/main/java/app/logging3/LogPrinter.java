/*
 * Writes messages to the Android log under tags prefixed with "unknown:", with or without a stack
 * trace, and gates output by level through isLoggable.
 */
package app.logging3;

import android.util.Log;

public final class LogPrinter {
    public static final LogPrinter instance = new LogPrinter();

    public final boolean isLoggable(int i) {
        // Only levels 5 and up pass, that is Log.WARN (5) and Log.ERROR (6); verbose (2) returns
        // false.
        return 5 <= i;
    }

    public static void println(int i, String str, String msg) {
        Log.println(i, "unknown:" + str, msg);
    }

    public static void printlnWithTrace(int i, String str, String msg, Throwable th) {
        // Message and stack trace are joined with a newline so the trace appears below the message
        // in a single log entry.
        Log.println(i, "unknown:".concat(str), msg + '\n' + Log.getStackTraceString(th));
    }
}
