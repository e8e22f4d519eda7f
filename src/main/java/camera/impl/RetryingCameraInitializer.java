/*
 * Chooses a retry outcome for camera initialization in one of two modes. Mode 1 wraps an I.O0_2
 * built from j and an H_2 and hands every decision to it. Mode 0 wraps a mode-1 instance and
 * reshapes the inner decision into one of three C.r0_2 constants. In both modes a() returns the b
 * field of the innermost O0_2.
 */
package camera.impl;

public final class RetryingCameraInitializer implements C.s0_2 {
    public final int mode;
    public final C.s0_2 delegate;

    public RetryingCameraInitializer(long j, int i) {
        this.mode = i;
        switch (i) {
            case 1:
                this.delegate = new I.O0_2(j, new I.H_2(j));
                break;
            default:
                RetryingCameraInitializer retryingCameraInitializer = new RetryingCameraInitializer(j, 1);
                this.delegate = retryingCameraInitializer;
                break;
        }
    }

    @Override
    public final long a() {
        switch (this.mode) {
            case 0:
                return ((I.O0_2) ((RetryingCameraInitializer) this.delegate).delegate).b;
            default:
                return ((I.O0_2) this.delegate).b;
        }
    }

    @Override
    public final C.r0_2 b(RetryRecord retryRecord) {
        switch (this.mode) {
            case 0: {
                C.r0_2 result;
                if (!((I.O0_2) ((RetryingCameraInitializer) this.delegate).delegate).b(retryRecord).b) {
                    Throwable error = (Throwable) retryRecord.errorDetail;
                    if (error instanceof I.O_2) {
                        H1.h_2.f("CameraX", "The device might underreport the amount of the cameras. Finish the initialize task since we are already reaching the maximum number of retries.");
                        if (((I.O_2) error).a > 0) {
                            return C.r0_2.f;
                        }
                    }
                    result = C.r0_2.d;
                } else {
                    result = C.r0_2.e;
                }
                return result;
            }
            default:
                return ((I.O0_2) this.delegate).b(retryRecord);
        }
    }
}
