// Stand-in for the camera library's use-case config as a target-rotation update reads it: options by key.
package camera.impl;

import java.util.LinkedHashMap;
import java.util.Map;

public class CaptureParams {

    public static final String TARGET_ROTATION = "targetRotation";
    public static final String ROTATION_DEGREES = "rotationDegrees";
    public static final String SENSOR_SIZE = "sensorSize";

    public final Map<Object, Object> options;

    public CaptureParams(Map<Object, Object> options) {
        this.options = new LinkedHashMap<>(options);
    }

    /** The target rotation, or the default when none is set. */
    public int getInt(int defaultValue) {
        Object value = options.get(TARGET_ROTATION);
        return value instanceof Integer ? (Integer) value : defaultValue;
    }

    public Object get(Object key, Object defaultValue) {
        return options.containsKey(key) ? options.get(key) : defaultValue;
    }
}
