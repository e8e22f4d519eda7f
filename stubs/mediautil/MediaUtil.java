// Stand-in for media3's Util: parses an xs:dateTime value to milliseconds since the epoch.
package mediautil;

import java.time.OffsetDateTime;
import java.time.format.DateTimeParseException;
import mediacommon.ParserException;

public final class MediaUtil {

  private MediaUtil() {
  }

  public static long parseXsDateTime(String value) throws ParserException {
    try {
      return OffsetDateTime.parse(value).toInstant().toEpochMilli();
    } catch (DateTimeParseException e) {
      throw new ParserException("Invalid date/time format: " + value);
    }
  }
}
