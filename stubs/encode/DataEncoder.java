// Stand-in for Glide's Encoder: writes data to a file.
package encode;

import java.io.File;

public interface DataEncoder<T> {

  boolean encode(T data, File file, EncodeOptions options);
}
