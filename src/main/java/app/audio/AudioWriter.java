/*
 * Declares an audio writer contract: encode takes raw PCM bytes plus format settings and writes
 * them into an in-memory stream, writeFile sends a named file's output to any OutputStream, and
 * getType reports an integer kind.
 */
package app.audio;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public interface AudioWriter {

    void encode(final Context context, byte[] pcmData, ByteArrayOutputStream outputStream,
                final int sampleRate, final int numChannels, final int byteRate,
                final int bitDepth, final boolean shouldEncode, final int bitRate) throws IOException;

    void writeFile(final Context context, String fileName, OutputStream os,
                   final int sampleRate, final int numChannels, final int byteRate,
                   final int bitDepth,
                   final boolean shouldEncode, final int bitRate, final int videoBitRate) throws IOException;

    int getType();
}
