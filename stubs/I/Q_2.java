// Stand-in for the camera library's capture config (obfuscated name): surfaces, options, template type, callbacks and tags of one capture request.
package I;

import java.util.List;

public final class Q_2 {
    /** The option key of the default capture settings. */
    public static final Object h = new Object();

    public final List surfaces;
    public final o0_2 options;
    public final int templateType;
    public final List callbacks;
    public final boolean useRepeatingSurface;
    public final N0_2 tagBundle;
    public final Object cameraCaptureResult;

    public Q_2(List surfaces, o0_2 options, int templateType, List callbacks, boolean useRepeatingSurface, N0_2 tagBundle, Object cameraCaptureResult) {
        this.surfaces = surfaces;
        this.options = options;
        this.templateType = templateType;
        this.callbacks = callbacks;
        this.useRepeatingSurface = useRepeatingSurface;
        this.tagBundle = tagBundle;
        this.cameraCaptureResult = cameraCaptureResult;
    }
}
