/*
 * Holds a fixed snapshot of four zoom values and implements Measurement by returning them
 * unchanged. fromZoomState copies any Measurement into one, and equals and hashCode both work on
 * the raw float bits, so the two always agree.
 */
package app.camera;

import camera.Measurement;

public final class ImmutableZoomState implements Measurement {
    public final float zoomRatio;
    public final float maxZoomRatio;
    public final float minZoomRatio;
    public final float linearZoom;

    /**
     * Arguments come in the order zoom, maximum, minimum, linear, so swapping the middle two
     * builds a snapshot with the wrong limits.
     */
    public ImmutableZoomState(float zoomRatio, float maxZoomRatio, float minZoomRatio, float linearZoom) {
        this.zoomRatio = zoomRatio;
        this.maxZoomRatio = maxZoomRatio;
        this.minZoomRatio = minZoomRatio;
        this.linearZoom = linearZoom;
    }

    @Override
    public final float getMaxZoomRatio() {
        return this.maxZoomRatio;
    }

    @Override
    public final float getMinZoomRatio() {
        return this.minZoomRatio;
    }

    @Override
    public final float getZoomRatio() {
        return this.zoomRatio;
    }

    @Override
    public final float getLinearZoom() {
        return this.linearZoom;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof ImmutableZoomState) {
            ImmutableZoomState that = (ImmutableZoomState) obj;
            // Comparing floatToIntBits makes NaN equal to NaN and keeps 0.0f and -0.0f apart,
            // which matches the bits hashCode uses.
            return Float.floatToIntBits(this.zoomRatio) == Float.floatToIntBits(that.zoomRatio) && Float.floatToIntBits(this.maxZoomRatio) == Float.floatToIntBits(that.maxZoomRatio) && Float.floatToIntBits(this.minZoomRatio) == Float.floatToIntBits(that.minZoomRatio) && Float.floatToIntBits(this.linearZoom) == Float.floatToIntBits(that.linearZoom);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Combines the four bit patterns in field order, using 1000003 as the multiplier, so equal
        // snapshots hash alike.
        return ((((((Float.floatToIntBits(this.zoomRatio) ^ 1000003) * 1000003) ^ Float.floatToIntBits(this.maxZoomRatio)) * 1000003) ^ Float.floatToIntBits(this.minZoomRatio)) * 1000003) ^ Float.floatToIntBits(this.linearZoom);
    }

    @Override
    public final String toString() {
        float f = this.zoomRatio;
        float f2 = this.maxZoomRatio;
        float f3 = this.minZoomRatio;
        float f4 = this.linearZoom;
        // 147 is only the builder's starting capacity, and longer text still grows it.
        StringBuilder sb = new StringBuilder(147);
        sb.append("ImmutableZoomState{zoomRatio=");
        sb.append(f);
        sb.append(", maxZoomRatio=");
        sb.append(f2);
        sb.append(", minZoomRatio=");
        sb.append(f3);
        sb.append(", linearZoom=");
        sb.append(f4);
        sb.append("}");
        return sb.toString();
    }

    /**
     * Reads each value once from the given state into primitive fields, so later changes to that
     * state do not reach the copy.
     */
    public static ImmutableZoomState fromZoomState(Measurement state) {
        return new ImmutableZoomState(state.getZoomRatio(), state.getMaxZoomRatio(), state.getMinZoomRatio(), state.getLinearZoom());
    }
}
