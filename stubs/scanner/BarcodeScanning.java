// Stand-in for the camera library's use case as its target-rotation update reads it (obfuscated name): its configs and bound camera.
package scanner;

import camera.EditorTransaction;
import camera.impl.CaptureParams;

public class BarcodeScanning {

    public Session session;

    public static class Session {
        /** The kind of use case; the config builder sets options by it. */
        public final int mode;
        public Object committedParams;
        public Object pendingParams;
        public String cameraId;
        public int sensorMode;
        public BoundCamera camera;

        public Session(int mode, CaptureParams params) {
            this.mode = mode;
            this.committedParams = params;
            this.pendingParams = params;
        }

        public Object editor(Object params) {
            return new EditorTransaction(mode, (CaptureParams) params);
        }

        public BoundCamera currentCamera() {
            return camera;
        }

        /** The config merged with what the camera adds; the camera adds nothing here. */
        public Object buildParams(Object characteristics, String cameraId, int sensorMode) {
            return pendingParams;
        }

        /** Tells the camera the config changed; nothing listens here. */
        public void applyChanges() {
        }
    }

    public static class BoundCamera {
        public Object cameraCharacteristicsInternal;
    }
}
