/*
 * Builds a symmetric table of Gaussian weights centred on offset zero.
 */
package graphics;

public abstract class GaussianKernel {
    // Unnormalized Gaussian weights for the offsets -radius..radius.
    public static double[] gaussianKernel(double sigma, int radius) {
        // Offset o is stored at index o+radius.
        double[] weights = new double[(radius * 2) + 1];
        int offset = -radius;
        if (offset <= radius) {
            while (true) {
                // With sigma 1 the centre weight is 1.0, and offsets of ±1 give about 0.607.
                weights[offset + radius] = Math.exp(((-offset) * offset) / ((2 * sigma) * sigma));
                if (offset == radius) {
                    break;
                }
                offset++;
            }
        }
        return weights;
    }
}
