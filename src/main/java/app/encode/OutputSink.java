/*
 * Accepts byte arrays via encode, which may throw ErrnoException or IOException; awaitDrain can be
 * interrupted.
 */
package app.encode;

import android.system.ErrnoException;

import java.io.IOException;

public interface OutputSink {
    void encode(byte[] bytes) throws ErrnoException, IOException;
    void flush();
    void awaitDrain() throws InterruptedException;
}
