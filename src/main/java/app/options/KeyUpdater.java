package app.options;

import java.security.MessageDigest;

/**
 * Callback for individual options to write their key bytes and value into a cache key digest.
 */
public interface KeyUpdater {
  /**
   * keyBytes are the UTF-8 bytes of the option's key, cached on the Option by Options.
   */
  void update(byte[] keyBytes, Object value, MessageDigest messageDigest);
}
