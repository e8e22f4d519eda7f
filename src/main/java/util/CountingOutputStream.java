/*
 * Wraps an OutputStream and keeps a running total of bytes written through it.
 */
package util;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class CountingOutputStream extends FilterOutputStream {
    public long count;

    public CountingOutputStream(OutputStream outputStream) {
        super(outputStream);
    }

    @Override
    public final void write(byte[] buffer, int offset, int length) throws IOException {
        this.out.write(buffer, offset, length);
        // Added only after the write returns; write(buf, 2, 5) adds 5.
        this.count += length;
    }

    @Override
    public final void write(int value) throws IOException {
        this.out.write(value);
        this.count++;
    }

    @Override 
    public final void close() throws IOException {
        // Closes the wrapped stream directly, without the flush that FilterOutputStream.close runs
        // first.
        this.out.close();
    }
}
