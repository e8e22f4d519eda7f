// Stand-in for the camera library's use-case config builder: options set by key, built into a config.
package camera;

import camera.impl.CaptureParams;

import java.util.LinkedHashMap;
import java.util.Map;

public class EditorTransaction {

    /** The kind of use case the config is for. */
    public final int mode;
    public final Options builder;

    public EditorTransaction(int mode, CaptureParams params) {
        this.mode = mode;
        this.builder = new Options(params == null ? new LinkedHashMap<>() : params.options);
    }

    public Object build() {
        return new CaptureParams(builder.options);
    }

    public static class Options {
        final Map<Object, Object> options;

        Options(Map<Object, Object> options) {
            this.options = new LinkedHashMap<>(options);
        }

        public void set(Object key, Object value) {
            options.put(key, value);
        }
    }
}
