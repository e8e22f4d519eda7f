// Stand-in for the camera library's read-only copy of a parameter set.
package camera.impl;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class ParamsSnapshot {

    public final Map<Object, Object> options;

    private ParamsSnapshot(Map<Object, Object> options) {
        this.options = options;
    }

    public static ParamsSnapshot from(ParamsBuilder builder) {
        return new ParamsSnapshot(Collections.unmodifiableMap(new LinkedHashMap<>(builder.options)));
    }
}
