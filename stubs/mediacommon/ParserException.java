// Stand-in for media3's ParserException: media data that could not be parsed.
package mediacommon;

import java.io.IOException;

public class ParserException extends IOException {

  public ParserException(String message) {
    super(message);
  }
}
