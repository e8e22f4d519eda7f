/*
 * Chooses the Data Matrix encodation for the text ahead and holds the character class tests the
 * encoders share. It estimates how many codewords the next characters would cost in each mode and
 * picks the cheapest. lookAheadTest wraps that estimate and keeps X12 or EDIFACT only when the
 * next few characters are native to them. The estimate walks the message and adds a cost per
 * character for each mode. It decides at the end of the message, or from the fourth character on
 * as soon as one mode is clearly cheaper.
 */
package encodingutil;

import java.util.Arrays;

/**
 * Character classes and the look-ahead that picks the encodation for the next characters.
 * Modes: 0 ASCII, 1 C40, 2 text, 3 X12, 4 EDIFACT, 5 Base 256.
 */
public final class TimeUtils {

  private TimeUtils() {
  }

  /**
   * Returns the mode that should encode the characters from startpos on. In X12 and EDIFACT a
   * kept mode falls back to ASCII unless the next three (X12) or four (EDIFACT) characters are
   * native to it.
   */
  public static int lookAheadTest(CharSequence msg, int startpos, int currentMode) {
    int newMode = lookAheadTestIntern(msg, startpos, currentMode);
    if (currentMode == 3 && newMode == 3) {
      // With fewer than three characters left, only those are checked; "AB-" in X12 returns ASCII
      // because '-' is not native.
      int endpos = Math.min(startpos + 3, msg.length());
      for (int i = startpos; i < endpos; i++) {
        if (!isNativeX12(msg.charAt(i))) {
          return 0;
        }
      }
    } else if (currentMode == 4 && newMode == 4) {
      int endpos = Math.min(startpos + 4, msg.length());
      for (int i = startpos; i < endpos; i++) {
        if (!isNativeEDIFACT(msg.charAt(i))) {
          return 0;
        }
      }
    }
    return newMode;
  }

  private static int lookAheadTestIntern(CharSequence msg, int startpos, int currentMode) {
    if (startpos >= msg.length()) {
      // Past the end there is nothing to weigh, so the current mode is kept.
      return currentMode;
    }
    float[] charCounts;
    if (currentMode == 0) {
      // From ASCII, ASCII starts at 0 and every other mode pays 1 to switch, Base 256 1.25.
      charCounts = new float[] {0, 1, 1, 1, 1, 1.25f};
    } else {
      charCounts = new float[] {1, 2, 2, 2, 2, 2.25f};
      // From any other mode, ASCII starts at 1 and the other modes at 2, but the mode already in
      // use starts at 0.
      charCounts[currentMode] = 0;
    }

    int charsProcessed = 0;
    byte[] mins = new byte[6];
    int[] intCharCounts = new int[6];
    while (true) {
      // At the end of the message the cheapest mode wins, ASCII on a tie
      if ((startpos + charsProcessed) == msg.length()) {
        Arrays.fill(mins, (byte) 0);
        Arrays.fill(intCharCounts, 0);
        int min = findMinimums(charCounts, intCharCounts, Integer.MAX_VALUE, mins);
        int minCount = getMinimumCount(mins);

        // For "AB" from ASCII: ASCII costs 2, C40, X12 and EDIFACT cost 3, and text and Base 256
        // cost 4, so ASCII is returned.
        if (intCharCounts[0] == min) {
          return 0;
        }
        // With a single cheapest mode the order is Base 256, EDIFACT, text, X12; a tie among other
        // modes, or C40 alone, ends in C40 below.
        if (minCount == 1) {
          if (mins[5] > 0) {
            return 5;
          }
          if (mins[4] > 0) {
            return 4;
          }
          if (mins[2] > 0) {
            return 2;
          }
          if (mins[3] > 0) {
            return 3;
          }
        }
        return 1;
      }

      char c = msg.charAt(startpos + charsProcessed);
      charsProcessed++;

      if (isDigit(c)) {
        // Two digits share one ASCII codeword, so each digit adds half.
        charCounts[0] += 0.5f;
      } else if (isExtendedASCII(c)) {
        // Rounding up first closes a pending half digit before this character's own codewords are
        // added.
        charCounts[0] = (float) Math.ceil(charCounts[0]);
        charCounts[0] += 2.0f;
      } else {
        charCounts[0] = (float) Math.ceil(charCounts[0]);
        charCounts[0]++;
      }

      if (isNativeC40(c)) {
        // Three C40 values fit in two codewords, so a native character costs two thirds and a
        // shifted one twice that.
        charCounts[1] += 2.0f / 3.0f;
      } else if (isExtendedASCII(c)) {
        charCounts[1] += 8.0f / 3.0f;
      } else {
        charCounts[1] += 4.0f / 3.0f;
      }

      if (isNativeText(c)) {
        charCounts[2] += 2.0f / 3.0f;
      } else if (isExtendedASCII(c)) {
        charCounts[2] += 8.0f / 3.0f;
      } else {
        charCounts[2] += 4.0f / 3.0f;
      }

      if (isNativeX12(c)) {
        charCounts[3] += 2.0f / 3.0f;
      } else if (isExtendedASCII(c)) {
        charCounts[3] += 13.0f / 3.0f;
      } else {
        charCounts[3] += 10.0f / 3.0f;
      }

      if (isNativeEDIFACT(c)) {
        // Four EDIFACT characters fit in three codewords.
        charCounts[4] += 3.0f / 4.0f;
      } else if (isExtendedASCII(c)) {
        charCounts[4] += 17.0f / 4.0f;
      } else {
        charCounts[4] += 13.0f / 4.0f;
      }

      // No character costs extra in Base 256
      charCounts[5]++;

      // From the fourth character on a mode that is clearly cheaper is chosen at once
      if (charsProcessed >= 4) {
        Arrays.fill(mins, (byte) 0);
        Arrays.fill(intCharCounts, 0);
        findMinimums(charCounts, intCharCounts, Integer.MAX_VALUE, mins);

        // For "1234" from ASCII, ASCII costs 2 and C40 costs 4, so ASCII is returned here at the
        // fourth digit.
        if (intCharCounts[0] < min(intCharCounts[5], intCharCounts[1], intCharCounts[2], intCharCounts[3],
            intCharCounts[4])) {
          return 0;
        }
        // Base 256 wins when it is already cheaper than ASCII, or cheaper than every packed mode
        // by more than one codeword.
        if (intCharCounts[5] < intCharCounts[0]
            || intCharCounts[5] + 1 < min(intCharCounts[1], intCharCounts[2], intCharCounts[3], intCharCounts[4])) {
          return 5;
        }
        if (intCharCounts[4] + 1 < min(intCharCounts[5], intCharCounts[1], intCharCounts[2], intCharCounts[3],
            intCharCounts[0])) {
          return 4;
        }
        if (intCharCounts[2] + 1 < min(intCharCounts[5], intCharCounts[1], intCharCounts[4], intCharCounts[3],
            intCharCounts[0])) {
          return 2;
        }
        if (intCharCounts[3] + 1 < min(intCharCounts[5], intCharCounts[1], intCharCounts[4], intCharCounts[2],
            intCharCounts[0])) {
          return 3;
        }
        // C40 needs a margin over every mode except X12, which is compared with it separately
        // below.
        if (intCharCounts[1] + 1 < min(intCharCounts[0], intCharCounts[5], intCharCounts[4], intCharCounts[2])) {
          if (intCharCounts[1] < intCharCounts[3]) {
            return 1;
          }
          if (intCharCounts[1] == intCharCounts[3]) {
            // On a tie X12 wins when an X12 terminator or separator follows before a non-X12 character
            int p = startpos + charsProcessed + 1;
            while (p < msg.length()) {
              char tc = msg.charAt(p);
              if (isX12TermSep(tc)) {
                return 3;
              }
              if (!isNativeX12(tc)) {
                break;
              }
              p++;
            }
            // Without such a character, C40 keeps the tie.
            return 1;
          }
        }
      }
    }
  }

  private static int min(int f1, int f2, int f3, int f4, int f5) {
    return Math.min(min(f1, f2, f3, f4), f5);
  }

  private static int min(int f1, int f2, int f3, int f4) {
    return Math.min(f1, Math.min(f2, Math.min(f3, f4)));
  }

  private static int findMinimums(float[] charCounts, int[] intCharCounts, int min, byte[] mins) {
    for (int i = 0; i < 6; i++) {
      // Costs are rounded up to whole codewords, so 3.25 becomes 4.
      int current = (intCharCounts[i] = (int) Math.ceil(charCounts[i]));
      // A new lower cost clears earlier ties, so mins ends up marking only the modes at the
      // minimum.
      if (min > current) {
        min = current;
        Arrays.fill(mins, (byte) 0);
      }
      if (min == current) {
        mins[i]++;
      }
    }
    return min;
  }

  private static int getMinimumCount(byte[] mins) {
    int minCount = 0;
    for (int i = 0; i < 6; i++) {
      minCount += mins[i];
    }
    return minCount;
  }

  public static boolean isDigit(char ch) {
    return ch >= '0' && ch <= '9';
  }

  public static boolean isExtendedASCII(char ch) {
    // Bytes 128 to 255, which the estimate charges extra in every mode except Base 256.
    return ch >= 128 && ch <= 255;
  }

  private static boolean isNativeC40(char ch) {
    return (ch == ' ') || (ch >= '0' && ch <= '9') || (ch >= 'A' && ch <= 'Z');
  }

  private static boolean isNativeText(char ch) {
    return (ch == ' ') || (ch >= '0' && ch <= '9') || (ch >= 'a' && ch <= 'z');
  }

  private static boolean isNativeX12(char ch) {
    return isX12TermSep(ch) || (ch == ' ') || (ch >= '0' && ch <= '9') || (ch >= 'A' && ch <= 'Z');
  }

  private static boolean isX12TermSep(char ch) {
    return (ch == '\r') || (ch == '*') || (ch == '>');
  }

  private static boolean isNativeEDIFACT(char ch) {
    // Space through '^', so lowercase letters are not native to EDIFACT.
    return ch >= ' ' && ch <= '^';
  }

  /**
   * Counts the digits in a row from startpos.
   */
  public static int determineConsecutiveDigitCount(CharSequence msg, int startpos) {
    int len = msg.length();
    int idx = startpos;
    while (idx < len && isDigit(msg.charAt(idx))) {
      idx++;
    }
    // "ab123c" from index 2 gives 3; a startpos at or past the end gives 0.
    return idx - startpos;
  }

  /**
   * Throws for a character the current mode cannot encode.
   */
  public static void illegalCharacter(char c) {
    String hex = Integer.toHexString(c);
    // Pads the hex to four digits, so 0xE9 gives "00e9".
    hex = "0000".substring(0, 4 - hex.length()) + hex;
    throw new IllegalArgumentException("Illegal character: " + c + " (0x" + hex + ')');
  }
}
