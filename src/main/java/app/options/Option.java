package app.options;

import util.StringUtils;

import android.text.TextUtils;

import app.core.PayloadParser;

/**
 * A named option with a default value and a {@link KeyUpdater} that adds it to cache keys.
 */
public final class Option {
  /**
   * Every option built through of() shares this one updater.
   */
  public static final PayloadParser DEFAULT_UPDATER = new PayloadParser();

  public final String key;

  public final Object value;
  public final KeyUpdater updater;

  /** UTF-8 bytes of {@link #key}, filled in lazily by {@link Options}. */
  public volatile byte[] safeKeyBytes;

  /**
   * Creates an option that uses the default updater.
   *
   * @param value A default value to provide if the option has not been explicitly set.
   *
   * @param key A non-empty and unique id for this option.
   */
  public static Option of(Object value, String key) {
    return new Option(key, value, DEFAULT_UPDATER);
  }
  
    /**
     * Rejects a null or empty key, because the key alone identifies the option.
     */
    public Option(String key, Object value, KeyUpdater updater) {
        if (TextUtils.isEmpty(key)) {
            throw new IllegalArgumentException("Must not be null or empty");
        }
        this.key = key;
        this.value = value;
        this.updater = updater;
    }

  @Override
public String toString() {
    return StringUtils.concat(new StringBuilder("Option{key='"), key, "'}");
}

  @Override
public boolean equals(Object o) {
    // Only the key counts: options that share a key but differ in default or updater are equal and
    // map to a single entry in Options.
    if (o instanceof Option) {
      Option other = (Option) o;
      return key.equals(other.key);
    }
    return false;
  }

  @Override
public int hashCode() {
    return key.hashCode();
  }
}
