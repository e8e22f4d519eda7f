// Stand-in for the app-events SDK's utility functions that SdkUtils calls: quiet close, value normalising and a map as JSON text.
package utils;

import java.io.Closeable;
import java.io.IOException;
import java.util.Map;

import org.json.JSONObject;

public class CommonUtils {

    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException ignored) {
        }
    }

    public static String normalize(String value) {
        return value == null ? null : value.trim().toLowerCase();
    }

    public static String toJsonString(Map<String, String> map) {
        return new JSONObject(map).toString();
    }
}
