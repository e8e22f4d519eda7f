/*
 * encode returns a boolean for the given data, target file and options.
 */
package app.options;

import java.io.File;

public interface Encoder {

  boolean encode(Object data, File file, Options options);
}
