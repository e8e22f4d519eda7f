/*
 * Groups a camera config, an info handler and a status registry that are fixed at construction. A
 * cameraControl slot starts null and can be set later.
 */
package camera.impl;

import app.core.TypedHandler;

public final class CameraConfigHolder {
    public final K.j_2 cameraConfig;
    public I.C_2 cameraControl = null;
    public final TypedHandler cameraInfo;
    public final v.w_2 cameraStatus;

    public CameraConfigHolder(K.j_2 cameraConfig, TypedHandler emptyCameraInfoAdapter, v.w_2 cameraStateRegistry) {
        this.cameraConfig = cameraConfig;
        this.cameraInfo = emptyCameraInfoAdapter;
        this.cameraStatus = cameraStateRegistry;
    }
}
