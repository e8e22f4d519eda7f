// Stand-in for Glide's ArrayPool: lends out arrays and takes them back.
package pool;

import java.lang.reflect.Array;

public class ArrayPool {

  public Object get(Class<?> arrayClass, int size) {
    return Array.newInstance(arrayClass.getComponentType(), size);
  }

  public void put(Object array) {
  }
}
