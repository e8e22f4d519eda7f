package encoding;

import com.google.zxing.common.reedsolomon.GenericGF;
import com.google.zxing.common.reedsolomon.ReedSolomonEncoder;

/**
 * Reed-Solomon error correction for ECC 200 blocks.
 */
public final class ErrorCorrection {

  private ErrorCorrection() {
  }

  /**
   * Returns numECWords error correction codewords for the given data codewords, one char each.
   */
  public static String createECCBlock(int numECWords, CharSequence codewords) {
    int[] block = new int[codewords.length() + numECWords];
    for (int i = 0; i < codewords.length(); i++) {
      block[i] = codewords.charAt(i);
    }
    new ReedSolomonEncoder(GenericGF.DATA_MATRIX_FIELD_256).encode(block, numECWords);
    StringBuilder ecc = new StringBuilder(numECWords);
    for (int i = codewords.length(); i < block.length; i++) {
      ecc.append((char) block[i]);
    }
    return ecc.toString();
  }
}
