// Stand-in for the image library's disk cache interface, as the tree declares it.
package cache;

import app.options.Key;
import java.io.File;
import store.KeyValueStore;

public interface FileCache {

  File get(Key key);

  void put(Key key, KeyValueStore writer);
}
