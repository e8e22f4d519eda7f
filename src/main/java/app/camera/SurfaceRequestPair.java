/*
 * Mutable holder for a primary and a secondary PresentationConfig, both null until assigned.
 */
package app.camera;

import camera.impl.PresentationConfig;

public final class SurfaceRequestPair {
    public PresentationConfig primarySurfaceRequest;
    public PresentationConfig secondarySurfaceRequest;

    public SurfaceRequestPair() {
    }
}
