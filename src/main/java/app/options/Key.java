package app.options;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * An interface for identifying a cached resource.
 */
public interface Key {
  /**
   * Options uses this charset to turn option keys into digest bytes.
   */
  Charset CHARSET = Charset.forName("UTF-8");

  /**
   * Adds all uniquely identifying information to the given digest.
   */
  void updateDiskCacheKey(MessageDigest messageDigest);

  /**
   * Keys are compared by value, so equals and hashCode must be overridden together.
   */
  @Override
  boolean equals(Object o);

  @Override
  int hashCode();
}
