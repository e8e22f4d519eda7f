// Stand-in for the barcode library's BitMatrix, the module grid a writer returns.
package matrix;

public final class BitMatrix {
    public final int width;
    public final int height;

    public BitMatrix(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
