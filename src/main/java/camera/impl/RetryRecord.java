/*
 * Serves two uses. As a retry record it keeps an error type, an error detail and an elapsed time.
 * As a line parser it reads CR LF-terminated lines, using errorType as its state, errorDetail as
 * an ArrayList collecting the lines and elapsedMillis as a parsed number. readLine reads one raw
 * line, and parseLine adds it to the list and advances the state. parseLine returns the collected
 * block when an empty line arrives and no positive number has been seen.
 */
package camera.impl;

import android.os.SystemClock;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Objects;
import java.util.regex.Matcher;

public final class RetryRecord {
    public int errorType;
    public Object errorDetail;
    public long elapsedMillis;

    /**
     * elapsedMillis is the time since j on the elapsedRealtime clock. An O_2 gets type 2. A j0_2
     * is replaced by its cause if it has one, and that error gets 2 if it is a v_2, 1 if it is an
     * IllegalArgumentException and 0 otherwise. Any other exception gets 0.
     */
    public RetryRecord(long j, Exception exc) {
        this.elapsedMillis = SystemClock.elapsedRealtime() - j;
        if (exc instanceof I.O_2) {
            this.errorType = 2;
            this.errorDetail = exc;
        } else if (exc instanceof C.j0_2) {
            Throwable cause = exc.getCause();
            this.errorDetail = cause != null ? cause : exc;
            if (this.errorDetail instanceof C.v_2) {
                this.errorType = 2;
            } else if (this.errorDetail instanceof IllegalArgumentException) {
                this.errorType = 1;
            } else {
                this.errorType = 0;
            }
        } else {
            this.errorType = 0;
            this.errorDetail = exc;
        }
    }

    /**
     * The third value goes into elapsedMillis as given, with no unit conversion.
     */
    public RetryRecord(int type, URL urlConnection, long retryAfterSeconds) {
        this.errorType = type;
        this.errorDetail = urlConnection;
        this.elapsedMillis = retryAfterSeconds;
    }

    /**
     * b is the first byte, already read by the caller. Bytes are read until the last two are 13
     * and 10, and the result keeps that terminator. For example, b 'A' followed by the stream
     * "B\r\n" returns A, B, 13, 10. If the stream ends before CR LF, readByte throws EOFException.
     */
    public static byte[] readLine(byte b, DataInputStream dataInputStream) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] bArr = {b, dataInputStream.readByte()};
        byteArrayOutputStream.write(bArr);
        while (bArr[0] != 13 || bArr[1] != 10) {
            bArr[0] = bArr[1];
            bArr[1] = dataInputStream.readByte();
            byteArrayOutputStream.write(bArr[1]);
        }
        return byteArrayOutputStream.toByteArray();
    }

    public u7.L_2 parseLine(byte[] bArr) throws G1.I_2 {
        // The condition passed to e requires at least two bytes, ending in CR LF, which is what
        // readLine returns.
        N4.i_2.e(bArr.length >= 2 && bArr[bArr.length - 2] == 13 && bArr[bArr.length - 1] == 10);
        String str = new String(bArr, 0, bArr.length - 2, Z1.y_2.g);
        // errorDetail must already hold an ArrayList here, or the cast throws. The no-argument
        // constructor does not set it.
        ArrayList list = (ArrayList) this.errorDetail;
        list.add(str);
        // State 1 waits for a line matching pattern a or b and then moves to 2; the line is kept
        // either way. In state 2, a number captured by pattern c replaces elapsedMillis. An empty
        // line then moves to state 3 if that number is positive. Otherwise it returns every line
        // collected, the empty one included, clears the list and resets to state 1 with 0. Any
        // other state throws IllegalStateException.
        int i = this.errorType;
        if (i == 1) {
            if (Z1.A_2.a.matcher(str).matches() || Z1.A_2.b.matcher(str).matches()) {
                this.errorType = 2;
            }
        } else if (i == 2) {
            try {
                Matcher matcher = Z1.A_2.c.matcher(str);
                // find looks anywhere in the line, and no match gives -1, which leaves
                // elapsedMillis unchanged. A number too large for a long throws
                // NumberFormatException, which becomes a G1.I_2 carrying the line.
                long parseLong = matcher.find() ? Long.parseLong(Objects.requireNonNull(matcher.group(1))) : -1L;
                if (parseLong != -1) {
                    this.elapsedMillis = parseLong;
                }
                if (str.isEmpty()) {
                    if (this.elapsedMillis > 0) {
                        this.errorType = 3;
                    } else {
                        u7.L_2 lines = u7.L_2.r(list);
                        // The list is cleared only after r has been given it.
                        list.clear();
                        this.errorType = 1;
                        this.elapsedMillis = 0L;
                        return lines;
                    }
                }
            } catch (NumberFormatException e) {
                throw G1.I_2.b(str, e);
            }
        } else {
            throw new IllegalStateException();
        }
        return null;
    }

    public RetryRecord() {
    }
}
