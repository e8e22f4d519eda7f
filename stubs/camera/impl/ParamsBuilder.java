// Stand-in for the camera library's mutable parameter set: options by key, in the order put.
package camera.impl;

import java.util.LinkedHashMap;
import java.util.Map;

public class ParamsBuilder {

    final Map<Object, Object> options = new LinkedHashMap<>();

    public static ParamsBuilder create() {
        return new ParamsBuilder();
    }

    public void put(Object key, Object value) {
        options.put(key, value);
    }

    public Object getOption(Object key, Object defaultValue) {
        return options.containsKey(key) ? options.get(key) : defaultValue;
    }

    public void putOption(Object key, Object value) {
        options.put(key, value);
    }
}
