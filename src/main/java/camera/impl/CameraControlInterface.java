/*
 * Declares camera control operations. Several of them return ListenableFuture, so callers learn of
 * completion asynchronously. DEFAULT is one shared z_2 instance, and setFlashHandler has an empty
 * default, so implementers may leave it out.
 */
package camera.impl;

import com.google.common.util.concurrent.ListenableFuture;

public interface CameraControlInterface {
    public static final I.z_2 DEFAULT = new I.z_2();

    ListenableFuture startAction(C.F_2 action);

    ListenableFuture setRatio(float ratio);

    void addOptions(I.x0_2 builder);

    default void setFlashHandler(M.h_2 handler) {
    }

    ListenableFuture setLevel(float level);

    void setMode(int mode);

    void clearOptions();

    ListenableFuture setEnabled(boolean enabled);

    I.T_2 getSessionConfig();

    void refresh();

    void setSessionConfig(I.T_2 sessionConfig);
}
