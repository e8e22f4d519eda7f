/*
 * Offers logging helpers that ask the shared LogPrinter's level gate first and then hand it a tag
 * and text, formatting only after the gate passes. Since the gate accepts only levels 5 and above,
 * the warning and error helpers print while the two verbose helpers never do.
 */
package app.logging3;

import app.push.EventTask;

import java.util.Locale;

public abstract class Logger2 {
    public static final LogPrinter printer = LogPrinter.instance;

    public static void logErrorFormatted(String tag, String format, Object... args) {
        if (printer.isLoggable(6)) {
            // A null Locale makes String.format apply no localization, so the output does not
            // change with the device locale.
            LogPrinter.println(6, tag, String.format((Locale) null, format, args));
        }
    }

    /**
     * Level 2 fails the printer's gate, so this returns without formatting.
     */
    public static void logVerboseFormatted(Class cls, String format, Integer first, Integer second) {
        if (printer.isLoggable(2)) {
            LogPrinter.println(2, cls.getSimpleName(), String.format((Locale) null, format, first, second));
        }
    }

    public static void logVerboseObject(Object obj, Class cls, String format) {
        if (printer.isLoggable(2)) {
            LogPrinter.println(2, cls.getSimpleName(), String.format((Locale) null, format, obj));
        }
    }

    public static void logWarningFormatted(String tag, String format, Object... args) {
        if (printer.isLoggable(5)) {
            LogPrinter.println(5, tag, String.format((Locale) null, format, args));
        }
    }

    /**
     * Logs the given text unformatted at level 6, using the class's simple name as the tag.
     */
    public static void logDebugTag(Class cls, String str) {
        if (printer.isLoggable(6)) {
            LogPrinter.println(6, cls.getSimpleName(), str);
        }
    }

    /**
     * The trace is printed after the message by LogPrinter.printlnWithTrace.
     */
    public static void logErrorWithThrowable(String tag, String message, Throwable th) {
        if (printer.isLoggable(6)) {
            LogPrinter.printlnWithTrace(6, tag, message, th);
        }
    }

    /**
     * The tag is always the simple name of EventTask, whatever exception or arguments are passed.
     */
    public static void logWarningWithException(Exception exc, String format, Object... args) {
        if (printer.isLoggable(5)) {
            // Formatting waits until the first check passes, so nothing is formatted when level 5
            // is filtered out.
            String formatted = String.format((Locale) null, format, args);
            if (printer.isLoggable(5)) {
                LogPrinter.printlnWithTrace(5, EventTask.class.getSimpleName(), formatted, exc);
            }
        }
    }
}
