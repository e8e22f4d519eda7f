package numeric;

import mathutil.DoubleUtils;

import arguments.FileUtils;

import checks.Checks;

import java.math.RoundingMode;

/**
 * Static facilities for checking doubles and taking their base-2 logarithms.
 *
 */
public abstract class Log2Math {

  public static final int ZERO = 0;

  private static final double LN_2 = Math.log(2);
  /**
   * Checks that {@code x} is an exact mathematical integer.
   *
   */
  public static boolean isMathematicalInteger(double x) {
    // Zero passes; otherwise the significand bits below its lowest set bit, 52 minus trailing
    // zeros, must not exceed the exponent.
    return DoubleUtils.isFinite(x)
        && (x == ZERO
        || (52 - Long.numberOfTrailingZeros(DoubleUtils.getSignificand(x))
        <= Math.getExponent(x)));
  }

  /**
   * Returns whether {@code x} is a power of two.
   *
   */
  public static boolean isPowerOfTwo(double x) {
    if (x > ZERO && DoubleUtils.isFinite(x)) {
      long value = DoubleUtils.getSignificand(x);
      return (value & (value - 1)) == 0;
    }
    return false;
  }

  /**
   * Returns the base-2 logarithm of {@code x}, rounded up.
   *
   */
  public static int log2(double x) {
    return log2(x, RoundingMode.CEILING);
  }

  private static int log2(double x, RoundingMode mode) {
    FileUtils.checkArgument(x > ZERO && DoubleUtils.isFinite(x), "x must be positive and finite");
    int exponent = Math.getExponent(x);
    // Subnormals report exponent -1023; scaling by 2^52 makes x normal, and subtracting 52
    // corrects the result.
    if (Math.getExponent(x) < -1022) {
      // subnormal: scale up by 2^52 and correct the exponent afterwards
      return log2(x * (1L << 52), mode) - 52;
    }
    // x >= 2^(1-1023) and thus x is normal
    switch (mode) {
      case UNNECESSARY:
        Checks.checkRoundingUnnecessary(isPowerOfTwo(x));
        // fall through
      case FLOOR:
        return exponent;
      case CEILING:
        return isPowerOfTwo(x) ? exponent : exponent + 1;
      case DOWN:
        // Below 1, floor moves away from zero, so 0.75 (exponent -1) gives 0.
        return (exponent < ZERO) & !isPowerOfTwo(x) ? exponent + 1 : exponent;
      case UP:
        return (exponent >= ZERO) & !isPowerOfTwo(x) ? exponent + 1 : exponent;
      // Rounds up when the significand exceeds sqrt(2): 6.0 has significand 1.5, and 2.25 > 2
      // gives 3.
      case HALF_EVEN:
      case HALF_UP:
      case HALF_DOWN:
        // the significand of x with a zero exponent, a value in [1, 2)
        double xScaled = Double.longBitsToDouble(
            Double.doubleToRawLongBits(x) & 0xfffffffffffffL | 0x3ff0000000000000L);
        // sqrt(2) is irrational, and the spec is relative to the "exact numerical result,"
        // so log2(x) is never exactly exponent + 0.5.
        return (xScaled * xScaled > 2.0) ? exponent + 1 : exponent;
      default:
        throw new AssertionError();
    }
  }
}
