package healthconnect2;

import android.health.connect.datatypes.Metadata;

import java.util.HashMap;
import java.util.Map;

public abstract class PlatformEnumMaps {
    /**
     * The client's recording methods (0 unknown, 1 actively recorded, 2 automatically recorded, 3
     * manual entry) to the platform's constants. A method missing here has no platform value.
     */
    public static final Map<Integer, Integer> RECORDING_METHOD_TO_PLATFORM = new HashMap<>();
    public static final Map<Integer, Integer> RECORDING_METHOD_FROM_PLATFORM = new HashMap<>();

    static {
        RECORDING_METHOD_TO_PLATFORM.put(0, Metadata.RECORDING_METHOD_UNKNOWN);
        RECORDING_METHOD_TO_PLATFORM.put(1, Metadata.RECORDING_METHOD_ACTIVELY_RECORDED);
        RECORDING_METHOD_TO_PLATFORM.put(2, Metadata.RECORDING_METHOD_AUTOMATICALLY_RECORDED);
        RECORDING_METHOD_TO_PLATFORM.put(3, Metadata.RECORDING_METHOD_MANUAL_ENTRY);
        // The reverse table is built from the first, so the two stay mirror images.
        for (Map.Entry<Integer, Integer> entry : RECORDING_METHOD_TO_PLATFORM.entrySet()) {
            RECORDING_METHOD_FROM_PLATFORM.put(entry.getValue(), entry.getKey());
        }
    }
}
