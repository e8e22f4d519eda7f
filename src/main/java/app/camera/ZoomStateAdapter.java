/*
 * Exposes a CameraState through ZoomStateSource, passing metadata and timestamp straight through
 * and translating the state value.
 */
package app.camera;

import app.common.ZoomStateSource;

import camera.impl.CameraMetadata;
import camera.impl.CameraState;

public final class ZoomStateAdapter implements ZoomStateSource {
    public final CameraState zoomState;

    public ZoomStateAdapter(CameraState zoomInternal) {
        this.zoomState = zoomInternal;
    }

    @Override // app.common.ZoomStateSource
    public final CameraMetadata getMetadata() {
        return this.zoomState.getMetadata();
    }

    /** Maps the wrapped state's ordinal to the reported state code. */
    @Override // app.common.ZoomStateSource
    public final int getState() {
        // Ordinal 1 gives 2, ordinal 2 gives 3, ordinal 3 gives 1, and every other ordinal,
        // including 0, gives 0.
        int ordinal = this.zoomState.getState().ordinal();
        if (ordinal != 1) {
            if (ordinal != 2) {
                return ordinal != 3 ? 0 : 1;
            }
            return 3;
        }
        return 2;
    }

    @Override // app.common.ZoomStateSource
    public final int getRotationDegrees() {
        // Reports 0 degrees whatever the wrapped state holds.
        return 0;
    }

    @Override // app.common.ZoomStateSource
    public final long getTimestamp() {
        return this.zoomState.getTimestamp();
    }
}
