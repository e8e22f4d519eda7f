// Stand-in for media3's ParsableByteArray: reads big-endian values from a byte array.
package mediautil;

/**
 * Reads big-endian ints up to a limit; reset takes limit first, unlike media3's reset(byte[],
 * int).
 */
public class ByteParser {

  private byte[] data = new byte[0];

  private int position;

  private int limit;

  public void reset(int limit, byte[] data) {
    this.data = data;
    this.limit = limit;
    this.position = 0;
  }

  public byte[] getData() {
    return data;
  }

  public int getPosition() {
    return position;
  }

  public void setPosition(int position) {
    if (position < 0 || position > limit) {
      throw new IllegalArgumentException();
    }
    this.position = position;
  }

  public int bytesLeft() {
    return limit - position;
  }

  public void skipBytes(int bytes) {
    setPosition(position + bytes);
  }

  public int readInt() {
    int value = (data[position] & 0xFF) << 24
        | (data[position + 1] & 0xFF) << 16
        | (data[position + 2] & 0xFF) << 8
        | (data[position + 3] & 0xFF);
    position += 4;
    return value;
  }
}
