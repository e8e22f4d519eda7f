/*
 * A Writer that collects all output in an in-memory StringBuilder and returns it through
 * toString().
 */
package textio;

import java.io.Serializable;
import java.io.Writer;

public final class StringBuilderWriter extends Writer implements Serializable {

    /**
     * Public, so callers can also read or change the collected text directly.
     */
    public final StringBuilder builder;

    public StringBuilderWriter() {
        builder = new StringBuilder(4);
    }

    @Override
    public Writer append(char value) {
        builder.append(value);
        return this;
    }

    /**
     * close() and flush() do nothing, so writes after close still append.
     */
    @Override
    public void close() {
    }

    @Override
    public void flush() {
    }

    @Override
    public void write(String value) {
        // A null String is silently skipped, whereas append(CharSequence) with null adds the four
        // letters "null", as StringBuilder does.
        if (value != null) {
            builder.append(value);
        }
    }

    @Override
    public void write(char[] value, int offset, int length) {
        if (value != null) {
            builder.append(value, offset, length);
        }
    }

    @Override
    public Writer append(CharSequence value) {
        builder.append(value);
        return this;
    }

    @Override
    public Writer append(CharSequence value, int start, int end) {
        builder.append(value, start, end);
        return this;
    }

    @Override
    public String toString() {
        return builder.toString();
    }
}
