/*
 * Serves two uses. In queue mode, built by the no-argument constructor, it orders timed capture
 * results and releases them one at a time: offer adds, poll removes, and clearQueue resets. The
 * other constructor records a camera's sensor orientation, lens facing and aspect ratio for sizing
 * a preview. The int fields are shared between both uses, so their meaning depends on the
 * constructor.
 */
package app.camera;

import camera.impl.CameraConfig;
import camera.impl.CaptureParams;
import camera.impl.ResultComparator;

import camera.session.CameraSession;
import camera.session.TimedResult;

import android.util.Rational;
import android.util.Size;

import java.io.Serializable;
import java.util.TreeSet;

public final class PendingResultQueue {
    public int sensorOrientation;
    public int lensFacing;
    public final Serializable pendingResults;
    public boolean isAspectWide;

    public PendingResultQueue() {
        // In queue mode pendingResults is a TreeSet ordered by ResultComparator, and clearQueue
        // starts both counters at -1.
        this.pendingResults = new TreeSet(new ResultComparator(9));
        clearQueue();
    }

    public PendingResultQueue(CameraConfig cameraTargetConfig, Rational aspectRatio) {
        this.sensorOrientation = cameraTargetConfig.getSensorOrientation();
        this.lensFacing = cameraTargetConfig.getLensFacing();
        this.pendingResults = aspectRatio;
        boolean z = true;
        // isAspectWide is true for a null ratio or one whose numerator is at least its
        // denominator: 16/9 gives true, 3/4 gives false.
        if (aspectRatio != null && aspectRatio.getNumerator() < aspectRatio.getDenominator()) {
            z = false;
        }
        this.isAspectWide = z;
    }

    /** Difference of two 16-bit counters, allowing for wrap-around. */
    public static int circularDistance(int a, int b) {
        // Example: a=5 and b=65530 give i=-65525, then min=(65536-65530)+5=11, which is below
        // 1000, so 11 is returned; swapping the arguments gives -11.
        int i = a - b;
        if (Math.abs(i) <= 1000) {
            return i;
        }
        int min = (65536 - Math.max(a, b)) + Math.min(a, b);
        if (min >= 1000) {
            return i;
        }
        return a < b ? min : -min;
    }

    public synchronized void offer(TimedResult timedResult) {
        this.sensorOrientation = timedResult.result.sequenceNumber;
        ((TreeSet) this.pendingResults).add(timedResult);
    }

    public Size getRotatedPreviewSize(CaptureParams captureParams) {
        int targetRotation = captureParams.getTargetRotation(0);
        Size size = (Size) captureParams.retrieveOption(CaptureParams.TARGET_RESOLUTION, null);
        if (size != null) {
            int rotation = com.bumptech.glide.c_2.k(com.bumptech.glide.c_2.p(targetRotation), this.sensorOrientation, 1 == this.lensFacing);
            // At 90 or 270 degrees width and height swap, so 1920x1080 becomes 1080x1920; a
            // missing target resolution returns null.
            if (rotation == 90 || rotation == 270) {
                return new Size(size.getHeight(), size.getWidth());
            }
        }
        return size;
    }

    public synchronized CameraSession poll(long j) {
        if (((TreeSet) this.pendingResults).isEmpty()) {
            return null;
        }
        TimedResult timedResult = (TimedResult) ((TreeSet) this.pendingResults).first();
        int i = timedResult.result.sequenceNumber;
        // Holds back the first result unless its number equals what
        // CameraSession.nextSequenceNumber gives for the last released number, or j has reached
        // its receivedTimestamp.
        if (i != CameraSession.nextSequenceNumber(this.lensFacing) && j < timedResult.receivedTimestamp) {
            return null;
        }
        ((TreeSet) this.pendingResults).pollFirst();
        // In queue mode lensFacing keeps the last released sequence number for the next poll's
        // check.
        this.lensFacing = i;
        return timedResult.result;
    }

    public synchronized void clearQueue() {
        ((TreeSet) this.pendingResults).clear();
        this.isAspectWide = false;
        this.lensFacing = -1;
        this.sensorOrientation = -1;
    }
}
