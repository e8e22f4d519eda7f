/*
 * Adds camera lifecycle operations to two C interfaces. Most methods have do-nothing defaults, so
 * an implementation must at least supply getCameraControl, getInternalInfo, attachUseCases,
 * detachUseCases and release. a() and isFrontFacing both route through getInternalInfo.
 */
package camera.impl;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;

public interface CameraInternalInterface extends C.l_2, C.G0_2 {
    @Override
    default I.B_2 a() {
        return getInternalInfo();
    }

    default void setExtendedConfig(I.x_2 callback) {
    }

    /**
     * Returns true exactly when the lens facing value from getInternalInfo is 0.
     */
    default boolean isFrontFacing() {
        return a().getLensFacing() == 0;
    }

    CameraControlInterface getCameraControl();

    default I.v_2 getCameraSettings() {
        return I.y_2.a;
    }

    default void setActiveResumingMode(boolean enabled) {
    }

    void attachUseCases(ArrayList useCases);

    void detachUseCases(ArrayList useCases);

    default void finalizeSession() {
    }

    /**
     * Defaults to true unless an implementation overrides it.
     */
    default boolean isAvailable() {
        return true;
    }

    default void setPrimary(boolean isPrimary) {
    }

    I.B_2 getInternalInfo();

    ListenableFuture release();
}
