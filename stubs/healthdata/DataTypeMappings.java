// Stand-in for Health Connect's record-type names: no record types are known here.
package healthdata;

import java.util.Collections;
import java.util.Map;
import kotlin.reflect.KClass;

public final class DataTypeMappings {

  public static final Map<KClass<?>, String> typeNames = Collections.emptyMap();

  private DataTypeMappings() {
  }
}
