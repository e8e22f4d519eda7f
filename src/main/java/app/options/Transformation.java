package app.options;

import android.content.Context;

import resource.Resource;

/**
 * An interface that defines a transformation on a {@link Resource}.
 */
public interface Transformation extends Key {

  /**
   * Being a Key, each implementation must write its settings into cache keys.
   */
  Resource transform(Context context, Resource resource, int outWidth, int outHeight);
}
