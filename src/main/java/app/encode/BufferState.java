/*
 * Mutable holder pairing a byte array with a separate length count.
 */
package app.encode;

public final class BufferState {
    public byte[] data;
    public int length;

}
