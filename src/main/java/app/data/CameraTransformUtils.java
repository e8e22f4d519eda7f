/*
 * Geometry helpers for image sizes and Android matrices. getTransformMatrix maps a source
 * rectangle to a target rectangle through a centred square, which lets rotation and mirroring
 * happen about the origin. getRotationDegrees and isMirrored read those effects back from a
 * matrix. rotateSize, isQuarterTurn and normalizeDegrees accept only multiples of 90 and bring
 * negative or large angles into 0 to 359.
 */
package app.data;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Size;

import util.Preconditions;

public abstract class CameraTransformUtils {
    /**
     * The intermediate space: a square centred on the origin, so postRotate and postScale pivot on
     * the rectangle's centre.
     */
    public static final RectF unitRect = new RectF(-1.0f, -1.0f, 1.0f, 1.0f);

    // Checks whether the aspect ratio ranges of both sizes, allowing one pixel of rounding, overlap.
    public static boolean aspectRatiosOverlap(Size size, Size other) {
        // For 640x480 the range is 639/481 to 641/479, about 1.3285 to 1.3382. 1280x960 gives
        // about 1.3309 to 1.3358, so the two overlap. A height of 1 makes the upper bound infinite
        // under float division.
        float maxRatio = (size.getWidth() + 1.0f) / (size.getHeight() - 1.0f);
        float minRatio = (size.getWidth() - 1.0f) / (size.getHeight() + 1.0f);
        float otherMaxRatio = (other.getWidth() + 1.0f) / (other.getHeight() - 1.0f);
        if ((other.getWidth() - 1.0f) / (other.getHeight() + 1.0f) > maxRatio || otherMaxRatio < minRatio) {
            return false;
        }
        return true;
    }

    public static int getRotationDegrees(Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);
        // Uses the matrix's skew-Y and scale-X entries with atan2 and converts radians to degrees.
        // A 90 degree rotation has scale-X 0 and skew-Y 1, which gives atan2(1, 0), or 90; -90
        // normalizes to 270.
        return normalizeDegrees((int) Math.round(Math.atan2((double) values[3], (double) values[0]) * 57.295779513082325d));
    }

    public static Matrix getTransformMatrix(RectF source, RectF target, int rotationDegrees, boolean mirror) {
        Matrix matrix = new Matrix();
        // Order matters: source to unit square, then rotation, then a horizontal flip of the
        // rotated result, then unit square to target.
        matrix.setRectToRect(source, unitRect, Matrix.ScaleToFit.FILL);
        matrix.postRotate((float) rotationDegrees);
        if (mirror) {
            matrix.postScale(-1.0f, 1.0f);
        }
        Matrix toTarget = new Matrix();
        toTarget.setRectToRect(unitRect, target, Matrix.ScaleToFit.FILL);
        matrix.postConcat(toTarget);
        return matrix;
    }

    public static boolean isMirrored(Matrix matrix) {
        float[] vectors = {0.0f, 1.0f, 1.0f, 0.0f};
        // mapVectors ignores translation, so only the linear part decides the result.
        matrix.mapVectors(vectors);
        float ax = vectors[0];
        float ay = vectors[1];
        float bx = vectors[2];
        float by = vectors[3];
        double lengths = Math.sqrt(ay * ay + ax * ax) * Math.sqrt(by * by + bx * bx);
        // The sign of the angle from the mapped (0,1) to the mapped (1,0) decides the result.
        // Identity gives cross -1 and dot 0, so -90 degrees and false. A horizontal flip maps
        // (1,0) to (-1,0), which gives cross 1, so 90 degrees and true.
        return (float) Math.toDegrees(Math.atan2((ax * by - ay * bx) / lengths, (ay * by + ax * bx) / lengths)) > 0.0f;
    }

    public static Size rotateSize(Size size, int rotationDegrees) {
        Preconditions.checkArgument(rotationDegrees % 90 == 0, "Invalid rotation degrees: " + rotationDegrees);
        // Normalizing first lets -90 and 450 swap width and height just as 270 and 90 do.
        if (isQuarterTurn(normalizeDegrees(rotationDegrees))) {
            return new Size(size.getHeight(), size.getWidth());
        }
        return size;
    }

    public static RectF toRectF(Size size) {
        return new RectF(0.0f, 0.0f, (float) size.getWidth(), (float) size.getHeight());
    }

    public static Size toSize(Rect rect) {
        return new Size(rect.width(), rect.height());
    }

    public static boolean isQuarterTurn(int degrees) {
        if (degrees == 90 || degrees == 270) {
            return true;
        }
        if (degrees == 0 || degrees == 180) {
            return false;
        }
        // Any value other than 0, 90, 180 or 270 reaches here, so the caller must normalize first.
        throw new IllegalArgumentException(kotlin.collections.c_2.k(degrees, "Invalid rotation degrees: "));
    }

    public static int normalizeDegrees(int degrees) {
        // Java's % keeps the sign, so adding 360 before the second % maps -90 to 270 and 450 to
        // 90.
        return ((degrees % 360) + 360) % 360;
    }
}
