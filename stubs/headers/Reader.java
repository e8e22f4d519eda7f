// Stand-in for Glide's DefaultImageHeaderParser.Reader: reads an image header.
package headers;

import java.io.IOException;

public interface Reader {

  int getUInt16() throws IOException;

  short getUInt8() throws IOException;

  long skip(long total) throws IOException;

  int read(int length, byte[] buffer) throws IOException;
}
