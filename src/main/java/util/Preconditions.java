/*
 * Static argument, state and null checks that throw standard exceptions, plus a %s-only message
 * formatter, an exception rethrower and a read-until-full stream helper.
 */
package util;

import defaults.DefaultInstance;
import tasks.IndexedTask;

import java.io.IOException;
import java.io.InputStream;

public abstract class Preconditions {
    public static final DefaultInstance DEFAULT_INSTANCE = new DefaultInstance();
    public static final IndexedTask INDEXED_TASK = new IndexedTask(0);

    public static void checkTrue(Boolean value) {
        // Unboxing means a null Boolean throws NullPointerException rather than
        // IllegalArgumentException.
        if (!value) {
            throw new IllegalArgumentException();
        }
    }

    public static void checkArgument(boolean expression, String template, Object... args) {
        if (!expression) {
            throw new IllegalArgumentException(format(template, args));
        }
    }

    public static void checkNotNull(Object reference, String message) {
        if (reference == null) {
            // String.valueOf turns a null message into the text null.
            throw new NullPointerException(String.valueOf(message));
        }
    }

    public static void checkState(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }

    public static boolean deepReferenceEquals(Object first, Object second) {
        // Two nulls compare equal; a null first argument with a non-null second gives false
        // without calling equals.
        return first == second || (first != null && first.equals(second));
    }

    /**
     * Only %s placeholders are replaced, in order, by each argument's string form; surplus
     * arguments go in brackets, so format("x %s", 1, 2, 3) gives "x 1 [2, 3]", and format("a %s
     * %s", 1) leaves the second %s as it is.
     */
    public static String format(String template, Object... args) {
        int length = args.length;
        // Capacity guesses 16 characters per argument; the builder grows if that is too short.
        StringBuilder builder = new StringBuilder(template.length() + (length * 16));
        int argIndex = 0;
        int start = 0;
        while (true) {
            if (argIndex >= length) {
                break;
            }
            int indexOf = template.indexOf("%s", start);
            if (indexOf == -1) {
                break;
            }
            builder.append((CharSequence) template, start, indexOf);
            builder.append(args[argIndex]);
            start = indexOf + 2;
            argIndex++;
        }
        builder.append((CharSequence) template, start, template.length());
        if (argIndex < length) {
            builder.append(" [");
            builder.append(args[argIndex]);
            for (int i = argIndex + 1; i < length; i++) {
                builder.append(", ");
                builder.append(args[i]);
            }
            builder.append(']');
        }
        return builder.toString();
    }

    /**
     * Always throws: errors and runtime exceptions are rethrown unchanged, and anything else is
     * wrapped in a RuntimeException.
     */
    public static void propagate(Throwable throwable) {
        if (throwable instanceof Error) {
            throw ((Error) throwable);
        } else if (throwable instanceof RuntimeException) {
            throw ((RuntimeException) throwable);
        } else {
            throw new RuntimeException(throwable);
        }
    }

    /**
     * Reads until length bytes are in buffer or the stream ends, returning the count read, which
     * may be less; length 0 returns 0 without reading.
     */
    public static int readFully(InputStream inputStream, int length, byte[] buffer) throws IOException {
        // Throws NullPointerException for a null stream before anything is read.
        inputStream.getClass();
        if (length >= 0) {
            int offset = 0;
            while (offset < length) {
                int read = inputStream.read(buffer, offset, length - offset);
                if (read == -1) {
                    break;
                }
                offset += read;
            }
            return offset;
        }
        throw new IndexOutOfBoundsException("len is negative");
    }
}
