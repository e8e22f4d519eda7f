/*
 * Null-tolerant close helpers: closeQuietly and closeInputQuietly log close failures to a shared
 * logger, while close lets them reach the caller.
 */
package util;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class Closeables {
    /**
     * Named after this class, so its level can be configured through that name.
     */
    public static final Logger LOGGER = Logger.getLogger(Closeables.class.getName());

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            // The failure is logged at WARNING with its stack trace and then swallowed, so callers
            // never see it.
            LOGGER.log(Level.WARNING, "IOException thrown while closing Closeable.", e);
        }
    }

    /**
     * Null is ignored. Unlike closeQuietly, an IOException from close reaches the caller.
     */
    public static void close(Closeable closeable) throws IOException {
        if (closeable == null) {
            return;
        }
        closeable.close();
    }

    /**
     * A null stream is fine, since closeQuietly returns early on null.
     */
    public static void closeInputQuietly(InputStream inputStream) {
        try {
            // Never taken; lets the IOException handler below stand.
            if (false) {
                throw (IOException) null;
            }
            closeQuietly(inputStream);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
