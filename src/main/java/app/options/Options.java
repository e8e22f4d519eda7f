package app.options;

import androidx.collection.ArrayMap;

import java.security.MessageDigest;

/**
 * A set of {@link Option} values that are written into cache keys.
 */
public final class Options implements Key {
  public final ArrayMap values = new ArrayMap(0);

  @Override
  public void updateDiskCacheKey(MessageDigest messageDigest) {
    for (int i = 0; i < values.size(); i++) {
      Option key = (Option) values.keyAt(i);
      Object value = values.valueAt(i);
      // The key bytes are encoded once and cached on the shared Option. Two threads may both
      // encode them, but they always get the same bytes.
      if (key.safeKeyBytes == null) {
        key.safeKeyBytes = key.key.getBytes(CHARSET);
      }
      key.updater.update(key.safeKeyBytes, value, messageDigest);
    }
  }

  /** Returns the value set for the option, or the option's default value. */
  public Object get(Option option) {
    // The option's default is used only when the map has no entry for this option.
    return values.containsKey(option) ? values.get(option) : option.value;
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof Options) {
      Options other = (Options) o;
      return values.equals(other.values);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return values.hashCode();
  }

    @Override
public String toString() {
        return "Options{values=" + values + "}";
    }
}
